/*
 * Drives UsersProfileActivity under Robolectric, logged in as user 1 and viewing customer "2", and
 * checks the screen against the fake server's records. open() launches the profile and waits for
 * the customer to load. shows() waits for the points label to read a given total. tab() clicks a
 * tab, runs the list screen it starts, picks a row and hands that screen's result back to the
 * profile through onActivityResult. The tests cover the shown fields, the points dialog and wallet
 * removal, recharge and service picks, and the intents started by the remaining tabs and buttons.
 */
package com.elbedor.ui.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elbedor.R;
import com.elbedor.stub.Host;
import com.elbedor.ui.activities.body.ProgressListActivity;
import com.elbedor.ui.activities.chat.ChatDetailsActivity;
import com.elbedor.ui.activities.plans.PlansViewAsActivity;
import com.elbedor.ui.activities.workout.WorkoutViewAsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A member's profile seen by an admin: fields, points dialog, recharge and services tabs, other tabs. */
@RunWith(RobolectricTestRunner.class)
public class UsersProfileActivityTest extends GymUserTest {

    /**
     * The activity under test, set by open(); each test calls open() first.
     */
    UsersProfileActivity p;

    void open() {
        login(1);
        p = Host.launch(new Intent(app, UsersProfileActivity.class).putExtra("customer_id", "2"));
        // The fields are read only after customer is set, so later getText checks don't see views
        // that are still empty.
        assertTrue(Host.waitFor(() -> p.customer != null));
    }

    boolean shows(String points) {
        // Matches the exact label text, so shows("130") passes only once the label reads "130
        // points".
        return Host.waitFor(() -> p.points.getText().toString().equals(points + " points"));
    }

    void tab(int id, int position) {
        p.findViewById(id).performClick();
        // The tab starts a list screen for a result; that Intent is launched for real so a row in
        // it can be clicked.
        Intent i = Host.nextStarted();
        Activity list = Host.launch(i);
        row(list, position).performClick();
        // The list screen's result intent is read only after picking a row has finished that
        // screen.
        assertTrue(Host.waitFor(list::isFinishing));
        // Delivers the list's result with the same request Intent i, as the system does when the
        // list screen returns.
        shadowOf(p).receiveResult(i, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void showsTheMemberAndStoresPointsAndWalletRemoval() {
        // The member starts at 50 points and Silver; adding 80 in the dialog gives 50 + 80 = 130,
        // both on screen and in the server's wallet field.
        open();
        assertEquals("Mona Member", p.mFirstName.getText().toString());
        assertEquals("1001", p.member_id.getText().toString());
        assertEquals("Silver", p.member_type.getText().toString());
        assertTrue(shows("50"));
        p.findViewById(R.id.updatePoints).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.points_value)).setText("80");
        d.findViewById(R.id.points_add).performClick();
        assertTrue(shows("130"));
        assertEquals("130", server.user(2).get("wallet").getAsString());
        p.findViewById(R.id.updatePoints).performClick();
        // Removing the wallet sets the points to 0, the type to Monthly and drops wallet_id from
        // the server record.
        ShadowDialog.getLatestDialog().findViewById(R.id.points_remove_wallet).performClick();
        assertTrue(shows("0"));
        assertEquals("Monthly", p.member_type.getText().toString());
        assertFalse(server.user(2).has("wallet_id"));
    }

    @Test
    public void rechargeAndServiceTabsStoreForTheMemberAndTheProfileReloads() {
        open();
        // Recharge row 1 raises the points to 200 and the type to Gold; service row 2 then leaves
        // 170, which is 30 points less.
        tab(R.id.recharge_tab, 1);
        assertTrue(shows("200"));
        assertEquals("Gold", p.member_type.getText().toString());
        tab(R.id.service_tab, 2);
        assertTrue(shows("170"));
    }

    @Test
    public void otherTabsOpenTheirScreensAndCallsLeaveTheApp() {
        open();
        // ids and opened pair up by index: the first four map to activity classes, the last two to
        // the URIs that call and WhatsApp start for the member's number.
        int[] ids = {R.id.progress_tab, R.id.plans_tab, R.id.workout_tab, R.id.chat, R.id.call, R.id.whatsApp_btn};
        Object[] opened = {ProgressListActivity.class, PlansViewAsActivity.class, WorkoutViewAsActivity.class,
                ChatDetailsActivity.class, "tel:+201100000002", "http://api.whatsapp.com/send?phone=+201100000002"};
        for (int i = 0; i < ids.length; i++) {
            p.findViewById(ids[i]).performClick();
            Intent next = Host.nextStarted();
            // For i < 4 the started component's class name is compared; the call buttons carry a
            // data URI instead of a component.
            assertEquals(opened[i] instanceof Class ? ((Class<?>) opened[i]).getName() : opened[i],
                    i < 4 ? next.getComponent().getClassName() : next.getDataString());
        }
    }
}
