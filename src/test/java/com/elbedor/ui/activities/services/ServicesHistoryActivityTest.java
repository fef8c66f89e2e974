/*
 * Checks the deductions list of the logged-in user. A member, user 2, sees a deduction line with
 * the refund card hidden. An admin, user 1, sees a refund card on a deduction created by direct
 * posts to the server. Tapping refund hides the card and credits the wallet on the server.
 */
package com.elbedor.ui.activities.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elbedor.R;
import com.elbedor.stub.Host;
import com.elbedor.ui.activities.users.GymUserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The logged-in member's deductions; an admin refunds one. */
@RunWith(RobolectricTestRunner.class)
public class ServicesHistoryActivityTest extends GymUserTest {

    @Test
    public void aMemberSeesDeductionsWithoutRefund() {
        login(2);
        View r = row(Robolectric.buildActivity(ServicesHistoryActivity.class).setup().get(), 0);
        assertEquals("10 points deducted for Sauna", text(r, R.id.subTitle_tv));
        assertEquals(View.GONE, r.findViewById(R.id.refund_card).getVisibility());
    }

    @Test
    public void anAdminRefundsADeduction() throws Exception {
        // Fills user 1's wallet with package 1, then subscribes to service 2, so row 0 of the
        // admin's history is a refundable deduction.
        post("wallet/subscribe", "id", "1", "user_id", "1");
        post("services/subscribe", "id", "2", "user_id", "1");
        login(1);
        ServicesHistoryActivity h = Robolectric.buildActivity(ServicesHistoryActivity.class).setup().get();
        View card = row(h, 0).findViewById(R.id.refund_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.refund).performClick();
        // The row is looked up again on each poll, because the list may rebind it after the refund
        // reply.
        assertTrue(Host.waitFor(() -> row(h, 0).findViewById(R.id.refund_card).getVisibility() == View.GONE));
        assertEquals("50", server.user(1).get("wallet").getAsString());
    }
}
