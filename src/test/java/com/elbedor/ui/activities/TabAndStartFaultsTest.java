/*
 * Tests two edge cases. Without the offers feature, the drawer's reservations row must still
 * switch Main to the reservations tab. A push start that carries an action but no title must fall
 * through to the normal start. The first case seeds Settings directly before building Main, and
 * each case checks which screen results.
 */
package com.elbedor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.gym.GymReservationListActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's reservations row without the offers tab; a push start without a title. */
@RunWith(RobolectricTestRunner.class)
public class TabAndStartFaultsTest extends AppTest {

    @Test
    public void reservationsRowOpensTheReservationTabWithoutOffers() {
        JsonObject gym = server.gym(1);
        // Only offers is removed from the seeded features, so reservations remains a tab while
        // offers is gone.
        gym.getAsJsonArray("features").remove(new JsonPrimitive("offers"));
        Settings settings = new Settings(app);
        settings.setGymSetting(new Gson().fromJson(gym, Setting.class));
        settings.setCustomerLogin(true);
        settings.setAdmin(true);
        settings.setCustomerInfo(app, new Gson().fromJson(server.user(1), Customer.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.timeSlotsLay).performClick();
        assertTrue(main.getCurrentActivity() instanceof GymReservationListActivity);
    }

    @Test
    public void pushStartWithoutTitleGoesOnAsAPlainStart() {
        // The intent has no title and no login is stored, so the plain start path ends at login.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("action", "news")).setup();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
