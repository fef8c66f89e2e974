/*
 * Covers LoginActivity against the stub server. The login helper stores gym 1, builds a new
 * activity, fills the two fields and presses sign in. A successful login starts MainActivity and
 * writes the role flags into Settings. A wrong password leaves Settings logged out and shows the
 * server's message. An empty password fails on the field, and skip opens MainActivity as a guest.
 */
package com.elbedor.ui.activities.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in, its errors, and skipping as a guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * Builds a fresh activity on each call, so one test can log in several times in a row.
     */
    private LoginActivity login(String user, String password) {
        new Settings(app).setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.user_name.setText(user);
        login.password.setText(password);
        login.findViewById(R.id.sign_in).performClick();
        return login;
    }

    @Test
    public void eachRoleLogsInWithItsFlags() {
        // Role ids 1, 2 and 3 pick users[role - 1], and each password is the user name plus "123".
        // The admin flag must be set for role 2 only, and the team flag for role 3 only.
        String[] users = {"member", "admin", "coach"};
        for (int role = 1; role <= 3; role++) {
            login(users[role - 1], users[role - 1] + "123");
            assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
            // A new Settings is read after each login, so the checks see what the activity stored,
            // not a cached object.
            Settings settings = new Settings(app);
            assertTrue(settings.isCustomerLogin());
            assertEquals(role, settings.getCustomerInfo(app).getRole_id());
            assertEquals(role == 2, settings.isAdmin());
            assertEquals(role == 3, settings.isTeam());
        }
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = login("member", "wrong");
        assertTrue(Host.waitFor(() -> {
            TextView snack = login.findViewById(com.google.android.material.R.id.snackbar_text);
            return snack != null && snack.getText().toString().equals("Wrong user name or password");
        }));
        assertFalse(new Settings(app).isCustomerLogin());
    }

    @Test
    public void emptyPasswordIsAFieldError() {
        LoginActivity login = login("member", "");
        // Prefixing "" turns the CharSequence error into a String for comparison; with no error it
        // becomes "null" and the assertion fails.
        assertEquals(login.getString(R.string.error_field_required), "" + login.password.getError());
    }

    @Test
    public void skipEntersMainAsAGuest() {
        // Skip is pressed on a screen where a sign-in with empty fields was just tried. Main then
        // shows four tabs, and the drawer header shows the login layout.
        login("", "").findViewById(R.id.skip).performClick();
        MainActivity main = Host.launch(Host.nextStarted());
        assertEquals(4, main.getTabWidget().getTabCount());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getHeaderView(0).findViewById(R.id.loginLay).getVisibility());
        assertFalse(new Settings(app).isCustomerLogin());
    }
}
