package com.elbedor.ui.adapters.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.team.TeamListActivity;
import com.elbedor.ui.activities.team.TeamProfileActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: a trainer's member shows the number it has; the admin's more button is set on bind. */
@RunWith(RobolectricTestRunner.class)
public class TeamAdaptersTest extends AppTest {

    @Before
    public void loginAdmin() {
        Settings settings = new Settings(app);
        settings.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        settings.setCustomerLogin(true);
        settings.setAdmin(true);
        settings.setCustomerInfo(app, new Gson().fromJson(server.user(1), Customer.class));
    }

    private static View firstRow(RecyclerView list) {
        assertTrue(Host.waitFor(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    @Test
    public void memberWithoutPositionShowsItsNumber() {
        TeamProfileActivity profile = Host.launch(new Intent(app, TeamProfileActivity.class).putExtra("team_id", "3"));
        TextView member = firstRow(profile.findViewById(R.id.recyclerview_users)).findViewById(R.id.member);
        assertEquals(View.VISIBLE, member.getVisibility());
        assertEquals("#1002", member.getText().toString());
    }

    @Test
    public void adminGetsMoreButtonBeforeTheImageLoads() {
        TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        View row = firstRow(teams.findViewById(R.id.recyclerview));
        assertEquals(View.VISIBLE, row.findViewById(R.id.more_btn).getVisibility());
    }
}
