/*
 * Drives the team list and a trainer's profile against the stub server. The list helper logs in
 * the given user, admin only for user 1, and waits for the single trainer row. The open helper
 * taps that row and waits for the profile's customer to load. assertRequest checks the request
 * button's text and card colour together. The tests cover a member who requests and cancels, an
 * existing request in state 5, and an admin who edits the trainer and approves a request.
 */
package com.elbedor.ui.activities.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.api.service.WebService;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.activities.users.UsersUpdateActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The team list, a trainer's profile, requests to the trainer. */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileActivityTest extends AppTest {

    private TeamListActivity list(int user) {
        Settings s = new Settings(app);
        s.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        s.setCustomerLogin(true);
        s.setAdmin(user == 1);
        s.setCustomerInfo(app, new Gson().fromJson(server.user(user), Customer.class));
        TeamListActivity list = Host.launch(new Intent(app, TeamListActivity.class));
        // The stub gym has one team member, so the helper blocks until exactly one row is loaded.
        assertTrue(Host.waitFor(() -> list.teamArrayList.size() == 1));
        return list;
    }

    private TeamProfileActivity open(TeamListActivity list) {
        list.recyclerview.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeamProfileActivity profile = Host.launch(Host.nextStarted());
        assertTrue(Host.waitFor(() -> profile.customer != null));
        assertEquals("Tarek Trainer", profile.mFirstName.getText().toString());
        return profile;
    }

    /**
     * text and colour are resource ids. The text is polled because it changes after a server
     * reply, while the colour is resolved on the profile and compared with the card's default
     * background colour.
     */
    private void assertRequest(TeamProfileActivity profile, int text, int colour) {
        assertTrue(Host.waitFor(() -> profile.request.getText().toString().equals(profile.getString(text))));
        assertEquals(profile.getColor(colour), profile.requestCard.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void memberRequestsTheTrainerAndCancelsThePendingRequest() {
        TeamProfileActivity profile = open(list(2));
        assertRequest(profile, R.string.requestTrainer, R.color.back_color);
        profile.requestCard.performClick();
        // One tap stores a pending request; a second tap on the same card cancels it, which shows
        // the red cancelled state.
        assertRequest(profile, R.string.pendingRequest, R.color.optional_color);
        // Index 1 is the new request, after the one already stored; it links user 2 to team member
        // 3.
        JsonObject request = server.state().getAsJsonArray("team_requests").get(1).getAsJsonObject();
        assertEquals(2, request.get("user_id").getAsInt());
        assertEquals(3, request.get("team_id").getAsInt());
        profile.requestCard.performClick();
        assertRequest(profile, R.string.cancelledPendingTrainer, R.color.red);
    }

    @Test
    public void requestInStateFiveShowsRequestTrainerAndSendsANewRequest() {
        // Before the list opens, a request in state 5 is stored through the app's own web service
        // router, and toBlocking().first() waits for it. The profile then offers a new request,
        // and a tap adds a third record instead of changing that one.
        WebService.getInstance().getRouter().subscribeTeam(Tools.md5(1), 1, 2, 3, 5, 0, "en").toBlocking().first();
        TeamProfileActivity profile = open(list(2));
        assertRequest(profile, R.string.requestTrainer, R.color.back_color);
        profile.requestCard.performClick();
        assertRequest(profile, R.string.pendingRequest, R.color.optional_color);
        assertEquals(3, server.state().getAsJsonArray("team_requests").size());
    }

    @Test
    public void adminEditsTheTrainerAndApprovesAMembersRequest() {
        TeamListActivity list = list(1);
        // Admin rows have a more button that opens UsersUpdateActivity with customer_id "3" as a
        // string extra.
        list.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_btn).performClick();
        Intent edit = Host.nextStarted();
        assertEquals(UsersUpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3", edit.getStringExtra("customer_id"));
        TeamProfileActivity profile = open(list);
        // Admins get no request card; they act from the list of member requests instead.
        assertEquals(View.GONE, profile.requestCard.getVisibility());
        profile.recyclerview_users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approve_btn).performClick();
        // Approving asks for confirmation. The positive button sets the first stored request's
        // status to 1, and a snackbar follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(Host.waitFor(() -> server.state().getAsJsonArray("team_requests").get(0).getAsJsonObject().get("status").getAsInt() == 1));
        assertTrue(Host.waitFor(() -> profile.findViewById(com.google.android.material.R.id.snackbar_text) != null));
    }
}
