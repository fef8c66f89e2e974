/*
 * Tests the services list opened as a given user; row and snack come from GymUserTest. A member's
 * tap on a service deducts its points, adds a history entry and finishes with an update result. A
 * user with too few points gets the server's message and no entry. An admin deletes a service
 * through its menu and a confirmation dialog.
 */
package com.elbedor.ui.activities.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elbedor.R;
import com.elbedor.stub.Host;
import com.elbedor.ui.activities.users.GymUserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Services from the drawer: requested for the logged-in member (too few points: the message); admins delete. */
@RunWith(RobolectricTestRunner.class)
public class ServicesListActivityTest extends GymUserTest {

    /**
     * Logs in first, so the activity reads the user on creation. User 1 is the only admin here,
     * and only the admin uses more_btn.
     */
    ServicesListActivity open(int user) {
        login(user);
        return Robolectric.buildActivity(ServicesListActivity.class).setup().get();
    }

    @Test
    public void aTappedServiceIsRequestedForTheLoggedInMember() {
        ServicesListActivity s = open(2);
        View sauna = row(s, 0);
        assertEquals("10 points", text(sauna, R.id.points));
        assertEquals(View.GONE, sauna.findViewById(R.id.more_btn).getVisibility());
        sauna.performClick();
        assertTrue(Host.waitFor(s::isFinishing));
        // Sauna costs 10 points, so user 2's wallet drops to 40 and the history grows from its one
        // seeded entry to two.
        assertEquals("40", server.user(2).get("wallet").getAsString());
        assertEquals(2, server.state().getAsJsonArray("services_history").size());
        assertEquals("true", shadowOf(s).getResultIntent().getStringExtra("update"));
    }

    @Test
    public void tooFewPointsIsSaidAndNothingIsStored() {
        ServicesListActivity s = open(4);
        row(s, 0).performClick();
        // User 4 cannot pay for the first service; the snackbar shows the server's text and the
        // history keeps its single entry.
        assertTrue(Host.waitFor(() -> "Not enough points".equals(snack(s))));
        assertEquals(1, server.state().getAsJsonArray("services_history").size());
    }

    @Test
    public void anAdminDeletesAServiceAfterConfirmation() {
        ServicesListActivity s = open(1);
        row(s, 0).findViewById(R.id.more_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Deleting the first of three services leaves two, and Massage moves up to row 0.
        assertTrue(Host.waitFor(() -> s.servicesAdapter.getItemCount() == 2));
        assertEquals("Massage", text(row(s, 0), R.id.name));
        assertEquals(2, server.state().getAsJsonArray("services").size());
    }
}
