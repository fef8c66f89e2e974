/*
 * Robolectric tests of the main tabbed screen against the shared GymServer. They cover the tabs
 * and drawer rows produced by each role and gym feature list, the drawer header profile, push
 * token registration, sign out, changing gym, the toolbar barcode action, language switching,
 * badges and error handling. login writes the Settings a completed sign-in would leave and derives
 * the admin and team flags from role_id; main then builds MainActivity. Screens opened by clicks
 * are read back through Host.nextStarted. Where a flow crosses screens, the next screen is
 * launched with Host.launch and results are handed back with receiveResult.
 */
package com.elbedor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.GymServer;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.elbedor.ui.activities.info.AppSettingActivity;
import com.elbedor.ui.activities.news.NewsListActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.elbedor.ui.activities.team.TeamUsersListActivity;
import com.elbedor.ui.activities.users.UsersListActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.elbedor.ui.activities.wallet.WalletScannerActivity;
import com.elbedor.ui.components.PushMessagingService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

/** The main screen's tabs, drawer, header, push token, sign out, gym change, barcode, language, badges, errors. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * role_id 2 sets admin and 3 sets team, and any other value leaves a plain member. The gym
     * comes from the JSON passed in, so a test can edit that JSON before logging in.
     */
    private void login(JsonObject user, JsonObject gym) {
        Settings settings = new Settings(app);
        settings.setGymSetting(new Gson().fromJson(gym, Setting.class));
        settings.setCustomerLogin(true);
        settings.setCustomerInfo(app, new Gson().fromJson(user, Customer.class));
        settings.setAdmin(user.get("role_id").getAsInt() == 2);
        settings.setTeam(user.get("role_id").getAsInt() == 3);
    }

    private MainActivity main(int user) {
        login(server.user(user), server.gym(1));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Drawer rows are looked up in the navigation view's first header view.
     */
    private static View row(MainActivity main, int id) {
        return main.navigationView.getHeaderView(0).findViewById(id);
    }

    /**
     * Compares only the target class name and ignores extras and flags.
     */
    private static void assertStarted(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void teamGetsTheUsersTabAndStaffRows() {
        // User 3 has the team role, so the first tab is the team users list, five tabs are
        // expected, and staff rows such as users are shown.
        MainActivity main = main(3);
        assertTrue(main.getCurrentActivity() instanceof TeamUsersListActivity);
        assertEquals(5, main.getTabWidget().getTabCount());
        assertEquals(View.GONE, row(main, R.id.ourTeamLay).getVisibility());
        assertEquals(View.GONE, row(main, R.id.plansLay).getVisibility());
        assertEquals(View.VISIBLE, row(main, R.id.services_Lay).getVisibility());
        row(main, R.id.users_lay).performClick();
        assertStarted(UsersListActivity.class, Host.nextStarted());
    }

    @Test
    public void featuresPickTabsAndRows() {
        // With features reduced to news alone, Main shows two tabs and hides the gallery and
        // services rows.
        JsonObject gym = server.gym(1);
        JsonArray features = new JsonArray();
        features.add("news");
        gym.add("features", features);
        login(server.user(2), gym);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, main.getTabWidget().getTabCount());
        assertEquals(View.GONE, row(main, R.id.galleryLay).getVisibility());
        assertEquals(View.GONE, row(main, R.id.services_Lay).getVisibility());
        row(main, R.id.newsLay).performClick();
        assertStarted(NewsListActivity.class, Host.nextStarted());
    }

    @Test
    public void headerShowsTheProfileFromTheServer() {
        // Name and image are removed from the stored user, so the header must fill them from the
        // server's profile answer. Each wait step idles the main looper for 300 ms so that image
        // loading and the progress view can finish; the loaded image is expected to be 16 pixels
        // wide.
        JsonObject coach = server.user(3);
        coach.remove("name");
        coach.remove("image");
        login(coach, server.gym(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return main.progress.getVisibility() == View.GONE
                    && ((BitmapDrawable) main.customer_img.getDrawable()).getBitmap().getWidth() == 16;
        }));
        assertEquals("Tarek Trainer", main.customer_name.getText().toString());
        assertEquals("+201100000003", main.customer_member.getText().toString());
    }

    /**
     * True once the profile has loaded and the loader is hidden; false if Host.waitFor gives up
     * first.
     */
    private static boolean settled(MainActivity main) {
        return Host.waitFor(() -> main.isProfile && main.progress_loader.getVisibility() == View.GONE);
    }

    /**
     * Sends a message through the app's own WebService, made synchronous with
     * toBlocking().first(), then checks that the newest push the server recorded targeted the
     * given token.
     */
    private boolean pushToMemberReaches(String token) {
        WebService.getInstance().getRouter().sendUserMessage(Tools.md5(1), 1, "2", "Hi", "Welcome").toBlocking().first();
        JsonArray pushes = server.pushes();
        return pushes.get(pushes.size() - 1).getAsJsonObject().get("tokens").toString().contains(token);
    }

    @Test
    public void pushTokenIsStoredAndSentAndEachLogInKeepsThePushes() throws InterruptedException {
        MainActivity main = main(2);
        // A one-element array lets the lambda keep the token it reads from Settings.
        String[] token = new String[1];
        assertTrue(Host.waitFor(() -> (token[0] = new Settings(app).getCustomerPushNotificationToken()) != null
                && server.tokens().toString().contains(token[0])));
        assertTrue(settled(main));
        assertEquals("#1001", main.customer_member.getText().toString());
        assertTrue(pushToMemberReaches(token[0]));
        // A second log-in on this device whose profile answer is slow, so set_token lands before Main's logout.
        MainActivity again;
        // Holding the server's monitor for the 500 ms sleep while the second Main starts is what
        // delays its profile answer. The push must still reach the same token afterwards.
        synchronized (server) {
            again = Robolectric.buildActivity(MainActivity.class).setup().get();
            Thread.sleep(500);
        }
        assertTrue(settled(again));
        assertTrue(pushToMemberReaches(token[0]));
    }

    @Test
    public void signOutAsksThenLogsOutToLogin() {
        MainActivity main = main(1);
        // Sign out asks first, and only the dialog's positive button logs out, clearing login,
        // admin and the stored customer.
        row(main, R.id.SignOutLay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertStarted(LoginActivity.class, Host.nextStarted());
        Settings settings = new Settings(app);
        assertFalse(settings.isCustomerLogin() || settings.isAdmin());
        assertNull(settings.getCustomerInfo(app));
    }

    @Test
    public void changeGymGoesThroughTheGymListToLogin() {
        MainActivity main = main(2);
        // The change-gym row opens the gym list. Launching that list moves on to login with the
        // customer logged out and the gym unselected, while the gym setting itself is kept.
        row(main, R.id.changeGymLay).performClick();
        Host.launch(Host.nextStarted());
        assertStarted(LoginActivity.class, Host.nextStarted());
        Settings settings = new Settings(app);
        assertFalse(settings.isCustomerLogin() || settings.isGymSelected());
        assertEquals("Nile Fitness Club", settings.getGymSetting().getName());
    }

    @Test
    public void memberSeesTheOwnCode() {
        // For a member, the barcode icon opens a dialog showing the member's own code instead of a
        // scanner.
        main(2).findViewById(R.id.toolbarBarcode).performClick();
        TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.barcode_code);
        assertEquals("1001", code.getText().toString());
    }

    @Test
    public void staffScanOpensTheMembersProfile() {
        // Camera permission is granted before the scanner launches. The scanned code 1002 must
        // lead to the profile screen with customer_id 4.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main(1);
        main.findViewById(R.id.toolbarBarcode).performClick();
        Intent scan = Host.nextStarted();
        WalletScannerActivity scanner = Host.launch(scan);
        scanner.handleResult(new Result("1002", null, null, BarcodeFormat.CODE_128));
        shadowOf((Activity) main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent profile = Host.nextStarted();
        assertStarted(UsersProfileActivity.class, profile);
        assertEquals("4", profile.getStringExtra("customer_id"));
    }

    @Test
    public void staffScanOfNoMembersCodeSaysSo() {
        MainActivity main = main(1);
        // The scanner is skipped by delivering its result straight to onActivityResult with
        // request code 13. An unknown code must end in the "User not found" snackbar.
        Intent scan = new Intent().putExtra("update", "true").putExtra("code", "0000");
        main.onActivityResult(13, Activity.RESULT_OK, scan);
        assertTrue(Host.waitFor(() -> {
            TextView snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
            return snack != null && snack.getText().toString().equals("User not found");
        }));
    }

    @Test
    public void arabicRestartsMainRightToLeft() {
        MainActivity main = main(2);
        // Choosing Arabic returns a result that restarts Main. The first started screen is
        // launched on the way, and the second is the new MainActivity, which must lay out right to
        // left with an Arabic locale.
        row(main, R.id.SettingLay).performClick();
        Intent open = Host.nextStarted();
        AppSettingActivity setting = Host.launch(open);
        setting.findViewById(R.id.language_ar).performClick();
        shadowOf((Activity) main).receiveResult(open, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        Host.launch(Host.nextStarted());
        MainActivity restarted = Host.launch(Host.nextStarted());
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void notificationBadgeRisesWithAPushAndClearsWhenOpened() {
        // The push service starts after Main is set up, so pause and resume are needed for Main to
        // read the count. Opening notifications then clears both badges on the next resume.
        login(server.user(2), server.gym(1));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(PushMessagingService.class, new Intent().putExtra("title", "Hi")).create().startCommand(0, 1);
        MainActivity main = controller.pause().resume().get();
        assertEquals("1", main.notifications_count.getText().toString());
        main.findViewById(R.id.toolbarNotification).performClick();
        Host.launch(Host.nextStarted());
        controller.pause().resume();
        assertEquals(View.GONE, main.notifications_count.getVisibility());
        assertEquals(View.GONE, main.chat_count.getVisibility());
    }

    @Test
    public void unavailableGymSendsToTheGymListLoggedOut() {
        // With gym 2 stored, Main logs the customer out and opens the gym list, and launching that
        // list stores gym 1.
        login(server.user(2), server.gym(2));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = Host.nextStarted();
        assertStarted(GymListActivity.class, next);
        assertFalse(new Settings(app).isCustomerLogin());
        Host.launch(next);
        assertTrue(Host.waitFor(() -> "Nile Fitness Club".equals(new Settings(app).getGymSetting().getName())));
    }

    @Test
    public void refusedSecretLogsOut() {
        // With secrets revoked, the server refuses the stored login, so Main goes to login and
        // clears the customer.
        server.revokeSecrets();
        main(2);
        assertStarted(LoginActivity.class, Host.nextStarted());
        assertNull(new Settings(app).getCustomerInfo(app));
    }

    @Test
    public void otherErrorsShowTheirMessage() {
        // The port is kept so the server restarts on it in finally. The app reads the server
        // address only once, so a different port would break later tests.
        int port = URI.create(server.url()).getPort();
        server.stop();
        try {
            MainActivity main = main(2);
            assertTrue(Host.waitFor(() -> {
                TextView snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
                return snack != null && snack.getText().toString().startsWith("Failed to connect");
            }));
        } finally {
            server = GymServer.start(port);
        }
    }
}
