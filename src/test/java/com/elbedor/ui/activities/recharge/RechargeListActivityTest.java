/*
 * Logs in user 4, opens the recharge package list and taps the second row. The screen must finish
 * after the purchase. The stub server must then hold the package's points as the wallet and its id
 * as wallet_id, and the screen returns update as the string "true".
 */
package com.elbedor.ui.activities.recharge;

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

/** Wallet packages from the drawer; a tapped one is bought for the logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class RechargeListActivityTest extends GymUserTest {

    @Test
    public void aTappedPackageIsBoughtForTheLoggedInMember() {
        login(4);
        RechargeListActivity r = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
        // Row 1 is the Gold package; row blocks until that position has been laid out.
        View gold = row(r, 1);
        assertEquals("Gold", text(gold, R.id.name));
        assertEquals("150 points", text(gold, R.id.points));
        gold.performClick();
        assertTrue(Host.waitFor(r::isFinishing));
        // The wallet becomes exactly 150, the package's points, so user 4 starts from an empty
        // wallet in the stub data.
        assertEquals("150", server.user(4).get("wallet").getAsString());
        assertEquals(2, server.user(4).get("wallet_id").getAsInt());
        assertEquals("true", shadowOf(r).getResultIntent().getStringExtra("update"));
    }
}
