package com.elbedor.stub;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stand-in for the host's tab machinery, for the start and the tests: Robolectric ships fake shadows for TabActivity/ActivityGroup/TabHost/TabSpec that never start
 * tab-content activities (ShadowTabSpec.setContent(Intent) just stores the intent and
 * ShadowActivityGroup.getCurrentActivity() returns a field). Registering these empty shadows via
 * {@code @Config(shadows = ...)} replaces them, so the real framework code
 * (LocalActivityManager -> ActivityThread.startActivityNow) runs instead.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    /**
     * SDK 35 ActivityThread.performLaunchActivity asks SdkSandboxActivityAuthority, which needs
     * ActivityThread.mSystemContext (null under Robolectric) and IPackageManager.getSdkSandboxPackageName
     * (unsupported by Robolectric's proxy). No sandbox here: always false.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) { return false; }
    }

    /**
     * Robolectric's ShadowActivity answers getParent() from a field of its own, so a tab's screen would not see the
     * TabActivity that hosts it: answer with the parent the framework attached.
     */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @Implementation
        protected Activity getParent() { return ReflectionHelpers.getField(realActivity, "mParent"); }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}
}
