/*
 * Checks TeamUsersAdapter rows shown by TeamProfileActivity and TeamListActivity, with admin user
 * 1 written straight into Settings before each test. firstRow() waits until a list has laid out a
 * row and returns it. One test checks the "#" number label, one checks the more button, and one
 * binds a single holder to two members in turn and checks which bitmap the image view ends up
 * with.
 */
package com.elbedor.ui.adapters.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.team.TeamListActivity;
import com.elbedor.ui.activities.team.TeamProfileActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** A trainer's member shows the number it has; the admin's more button is set on bind; a recycled row's photo. */
@RunWith(RobolectricTestRunner.class)
public class TeamAdaptersTest extends AppTest {

    /**
     * Runs before each test: stores gym 1's setting, the login and admin flags and user 1 as the
     * customer, so screens open as that admin with no login flow.
     */
    @Before
    public void loginAdmin() {
        Settings settings = new Settings(app);
        settings.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        settings.setCustomerLogin(true);
        settings.setAdmin(true);
        settings.setCustomerInfo(app, new Gson().fromJson(server.user(1), Customer.class));
    }

    private static View firstRow(RecyclerView list) {
        // Rows can appear only after the activity has started, so this waits for a child before
        // taking index 0 and fails if none appears.
        assertTrue(Host.waitFor(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    @Test
    public void memberWithoutPositionShowsItsNumber() {
        // The first member of team "3" shows its member number 1002 as "#1002" in a visible member
        // view.
        TeamProfileActivity profile = Host.launch(new Intent(app, TeamProfileActivity.class).putExtra("team_id", "3"));
        TextView member = firstRow(profile.findViewById(R.id.recyclerview_users)).findViewById(R.id.member);
        assertEquals(View.VISIBLE, member.getVisibility());
        assertEquals("#1002", member.getText().toString());
    }

    @Test
    public void adminGetsMoreButtonBeforeTheImageLoads() {
        // setup() takes the activity through create, start and resume, so the list loads as it
        // does in a normal launch.
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        View row = firstRow(teams.findViewById(R.id.recyclerview));
        // The more button is checked as soon as the first row exists, before any image work has
        // been idled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.more_btn).getVisibility());
    }

    @Test
    public void rowRecycledToAMemberWithoutPhotoKeepsThePlaceholder() throws InterruptedException {
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        Gson gson = new Gson();
        TeamUsersAdapter adapter = new TeamUsersAdapter(Arrays.asList(gson.fromJson(server.user(3), Customer.class),
                gson.fromJson(server.user(4), Customer.class)), teams, null);
        // Removes coach.png from Picasso's memory cache, so that image must be fetched again
        // instead of being served from memory during the binds.
        Picasso.with(teams).invalidate(Constants.APP_BASE_IMAGE_URL + "coach.png");
        // One holder is bound to position 0 and then to position 1, as happens when a row is
        // recycled.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(teams), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Forty rounds of 100 ms of main-looper time and 20 ms of real sleep (4 s and 0.8 s in
        // total) let Picasso's background loads finish and deliver any late result for either
        // bind.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ImageView photo = row.itemView.findViewById(R.id.image);
        // After the loads have settled, the holder's image view must hold a bitmap 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }
}
