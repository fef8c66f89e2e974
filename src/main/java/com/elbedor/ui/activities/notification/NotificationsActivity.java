package com.elbedor.ui.activities.notification;

import android.os.Bundle;

import com.elbedor.tools.Settings;
import com.elbedor.utilities.AppActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Notifications screen. Opening it marks the notifications as seen: the badge count that every
 * push raises goes back to zero, on the toolbar and on the launcher icon.
 */
public class NotificationsActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are cleared: the stored count that the toolbar badge reads, and the count on the
        // launcher icon.
        Settings.setBadgeCount(this, 0);
        ShortcutBadger.removeCount(this);
    }
}
