/*
 * Drives the gym rating screen against the stub server held by AppTest. Each test stores gym 1 in
 * Settings and may log in user 2. It then launches activities through Host and polls with
 * Host.waitFor until asynchronous replies land, before asserting on the activity's fields and on
 * server.state(). The first test goes from MainActivity's tab into GymRateActivity and back. The
 * second checks that a member's existing rate survives a pause and a new comment. The third covers
 * a guest and an empty comment.
 */
package com.elbedor.ui.activities.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.MainActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.elbedor.ui.activities.users.UsersProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Rating the gym and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class GymRateActivityTest extends AppTest {

    /**
     * Returns a Settings whose gym setting is gym 1, parsed from the stub server's JSON. Callers
     * that need a member pass it on to logIn.
     */
    private Settings settings() {
        Settings s = new Settings(app);
        s.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        return s;
    }

    /**
     * Sets the customer login flag and stores user 2's JSON as the customer. The third test calls
     * it only after launch, so there the login takes effect by the time submit is pressed.
     */
    private void logIn(Settings s) {
        s.setCustomerLogin(true);
        s.setCustomerInfo(app, new Gson().fromJson(server.user(2), Customer.class));
    }

    @Test
    public void memberRatesCommentsOpensTheWriterAndMainReturnsHome() {
        logIn(settings());
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        main.switchTab(1);
        main.findViewById(R.id.RateGymLay).performClick();
        // The tab row starts GymRateActivity through this intent. It is kept so the screen's
        // result can later be delivered back to main under the same intent.
        Intent intent = Host.nextStarted();
        GymRateActivity rate = Host.launch(intent);
        // One comment already exists on the stub server, so the size reaches 2 only after this
        // test adds its own.
        assertTrue(Host.waitFor(() -> rate.commentsList.size() == 1));
        rate.customer_rate.setRating(2);
        // A right key press moves the rating one step above 2. The exact new value is read back
        // instead of assumed, then compared with what the server stored.
        rate.customer_rate.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        float given = rate.customer_rate.getRating();
        assertTrue(given > 2);
        // No submit is pressed here: the rating change alone must reach the server's first stored
        // rate, with exactly the value read from the bar.
        assertTrue(Host.waitFor(() -> server.state().getAsJsonArray("rates").get(0).getAsJsonObject().get("rate").getAsFloat() == given));
        rate.comment_et.setText("Great trainers");
        rate.findViewById(R.id.submit_bt).performClick();
        assertTrue(Host.waitFor(() -> rate.commentsList.size() == 2));
        // Index 1 is the new comment, after the existing one. It carries the member's current rate
        // along with the text.
        JsonObject stored = server.state().getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("Great trainers", stored.get("comment").getAsString());
        assertEquals(given, stored.get("rate").getAsFloat(), 0);
        // Tapping the first comment row opens the commenter's profile, with customer_id "2" passed
        // as a string extra.
        rate.recyclerview.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = Host.nextStarted();
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("customer_id"));
        // Backing out sets a result, which main receives for the original intent. With that
        // result, main switches back to tab 0.
        rate.onBackPressed();
        shadowOf((Activity) main).receiveResult(intent, Activity.RESULT_OK, shadowOf(rate).getResultIntent());
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    @Test
    public void aCommentKeepsTheMembersRateAndComingBackKeepsTheStars() {
        logIn(settings());
        ActivityController<GymRateActivity> controller = Robolectric.buildActivity(GymRateActivity.class).setup();
        GymRateActivity rate = controller.get();
        assertTrue(Host.waitFor(() -> rate.customer_rate.getRating() == 4));
        controller.pause().resume();
        assertEquals(4, rate.customer_rate.getRating(), 0);
        rate.comment_et.setText("Still good");
        rate.findViewById(R.id.submit_bt).performClick();
        assertTrue(Host.waitFor(() -> rate.commentsList.size() == 2));
        assertEquals(4, server.state().getAsJsonArray("rates").get(0).getAsJsonObject().get("rate").getAsFloat(), 0);
        assertEquals(4, rate.commentsList.get(0).getRate(), 0);
    }

    @Test
    public void guestIsSentToLogInAndAnEmptyCommentIsRefused() {
        Settings s = settings();
        GymRateActivity rate = Host.launch(new Intent(app, GymRateActivity.class));
        rate.findViewById(R.id.submit_bt).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        logIn(s);
        rate.findViewById(R.id.submit_bt).performClick();
        assertNotNull(rate.comment_et.getError());
        assertEquals(1, server.state().getAsJsonArray("comments").size());
    }
}
