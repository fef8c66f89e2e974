/*
 * Builds each listed activity by its name under the activities package and checks that its action
 * bar title matches the label declared for it in the manifest. Each name becomes a class through
 * Class.forName and must extend AppActivity; otherwise asSubclass throws ClassCastException and
 * the test fails. A screen's label must differ from the app name, which catches a screen left with
 * the default label. The assertion messages carry the screen name, so a failure names the screen
 * that broke.
 */
package com.elbedor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.pm.PackageManager;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.utilities.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that are only opened open with their title. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest extends AppTest {

    @Test
    public void eachOpensWithItsTitle() throws Exception {
        String[] screens = {"body.ProgressListActivity", "branch.BranchesListActivity", "chat.ChatListActivity",
                "chat.ChatDetailsActivity", "classes.ClassesListActivity", "classes.ClassesDetailsActivity",
                "customer.ProfileActivity", "gallery.GalleryListActivity", "gym.GymReservationListActivity",
                "gym.GymSlotsListActivity", "info.AboutUsActivity", "info.BMICalculationActivity",
                "info.ContactUsActivity", "offer.OffersListActivity", "offer.OffersDetailsActivity",
                "plans.PlansActivity", "plans.PlansViewAsActivity", "product.ProductsListActivity",
                "subscription.SubscriptionActivity", "team.TeamUsersListActivity", "videos.VideosListActivity",
                "workout.WorkoutActivity", "workout.WorkoutViewAsActivity"};
        PackageManager pm = app.getPackageManager();
        for (String name : screens) {
            Class<? extends AppActivity> type = Class.forName("com.elbedor.ui.activities." + name)
                    .asSubclass(AppActivity.class);
            // setup() runs the lifecycle through resume, so the action bar title has been set by
            // the time it is read.
            AppActivity screen = Robolectric.buildActivity(type).setup().get();
            CharSequence label = pm.getActivityInfo(screen.getComponentName(), 0).loadLabel(pm);
            assertNotEquals(name, app.getString(R.string.app_name), label.toString());
            assertEquals(name, label, screen.getSupportActionBar().getTitle());
        }
    }
}
