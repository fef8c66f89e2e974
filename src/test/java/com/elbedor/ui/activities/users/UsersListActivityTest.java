/*
 * Tests the admin users list against the stub server, logged in as user 1. It covers paging, pull
 * to refresh, search, the role filter, the row popup's actions, adding a user, and the redirect
 * for an inactive gym. open builds the activity, rows reads the adapter count, and name reads a
 * laid-out row. pick opens a row's popup and clicks an item, after which the tests follow the
 * started intent or the snackbar.
 */
package com.elbedor.ui.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.R;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.gym.GymListActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Users by role, search, paging, refresh; the popup's edit, password, call, whatsapp; add. */
@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest extends GymUserTest {

    /**
     * Set by open; the tests reach the activity's adapter, views and search field through it.
     */
    UsersListActivity list;

    void open() {
        login(1);
        list = Robolectric.buildActivity(UsersListActivity.class).setup().get();
    }

    int rows() {
        // -1 means the adapter does not exist yet, so a wait on any count of zero or more cannot
        // pass early.
        return list.usersAdapter == null ? -1 : list.usersAdapter.getItemCount();
    }

    String name(int row) {
        // Reads laid-out rows only; returns null when the row is off screen or not yet loaded.
        View v = list.recyclerview.getLayoutManager().findViewByPosition(row);
        return v == null ? null : text(v, R.id.name);
    }

    void pick(int position, int item) {
        row(list, position).findViewById(R.id.more_btn).performClick();
        // The popup's content view wraps its ListView in nested groups, so the loop follows first
        // children down to the list. item is passed as both the position and the id.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        while (!(menu instanceof ListView)) menu = ((ViewGroup) menu).getChildAt(0);
        ((ListView) menu).performItemClick(null, item, item);
    }

    @Test
    public void listsByRoleSearchesPagesAndRefreshes() throws Exception {
        // After these 25 posts the first page holds 25 rows, and scrolling to row 24 loads the
        // remaining 2, for 27 in all.
        for (int i = 0; i < 25; i++) post("register", "name", "M" + i, "role_id", "1");
        open();
        assertTrue(Host.waitFor(() -> rows() == 25));
        list.recyclerview.scrollToPosition(24);
        assertTrue(Host.waitFor(() -> rows() == 27));
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly. Refresh must drop back to the first page of 25.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.swipeRefreshLayout)).onRefresh();
        assertTrue(Host.waitFor(() -> rows() == 25));
        list.recyclerview.scrollToPosition(24);
        assertTrue(Host.waitFor(() -> rows() == 27));
        // The query "sara" narrows the list to one member. Switching to the admin role then
        // matches nobody and shows the empty text. Closing the search keeps the admin filter and
        // lists Adam Admin alone.
        list.searchView.setQuery("sara", false);
        assertTrue(Host.waitFor(() -> "Sara Saleh".equals(name(0)) && rows() == 1));
        list.findViewById(R.id.radio_admin).performClick();
        assertTrue(Host.waitFor(() -> rows() == 0 && list.empty_tv.getVisibility() == View.VISIBLE));
        list.searchView.findViewById(R.id.search_close_btn).performClick();
        assertTrue(Host.waitFor(() -> "Adam Admin".equals(name(0)) && rows() == 1));
    }

    @Test
    public void searchShowsTheLastTextTypedAndErasingItShowsEveryone() throws InterruptedException {
        open();
        assertTrue(Host.waitFor(() -> rows() == 2));
        // Both queries are set while the test holds the server object's monitor and sleeps 300 ms.
        // The later query "sa" must decide the list, not the earlier "a".
        synchronized (server) {
            list.searchView.setQuery("a", false);
            list.searchView.setQuery("sa", false);
            Thread.sleep(300);
        }
        assertTrue(Host.waitFor(() -> "Sara Saleh".equals(name(0))));
        // Twenty-five looper idles, 40 ms apart, give any late reply for "a" time to arrive; the
        // list must still hold one row.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertEquals(1, rows());
        // Erasing the query lists both users again.
        list.searchView.setQuery("", false);
        assertTrue(Host.waitFor(() -> rows() == 2));
    }

    @Test
    public void editStoresTheFieldsAndTheListReloads() {
        open();
        // Item 0 on row 0 opens UsersUpdateActivity for that row's user, who is user 2 on the
        // server.
        pick(0, 0);
        Intent edit = Host.nextStarted();
        UsersUpdateActivity u = Host.launch(edit);
        assertEquals("mona@mail.example", u.email.getText().toString());
        u.name.setText("Mona Said");
        u.mobile.setText("+201199999999");
        u.findViewById(R.id.save).performClick();
        assertTrue(Host.waitFor(u::isFinishing));
        assertEquals("+201199999999", server.user(2).get("mobile").getAsString());
        Intent result = shadowOf(u).getResultIntent();
        assertEquals("true", result.getStringExtra("update"));
        // The update result goes back to the list for the edit intent, and the reloaded list shows
        // the new name.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, result);
        assertTrue(Host.waitFor(() -> "Mona Said".equals(name(0))));
    }

    @Test
    public void changePasswordNeedsTwoEqualFieldsAndIsStored() {
        open();
        // Item 1 opens UsersChangePasswordActivity. Save first requires a password, then a
        // matching confirmation, and only then stores it and returns update "true".
        pick(0, 1);
        UsersChangePasswordActivity p = Host.launch(Host.nextStarted());
        p.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.error_field_required), p.password.getError());
        p.password.setText("new123");
        p.confirm_password.setText("new124");
        p.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.error_password_mismatch), p.confirm_password.getError());
        p.confirm_password.setText("new123");
        p.findViewById(R.id.save).performClick();
        assertTrue(Host.waitFor(p::isFinishing));
        assertEquals("new123", server.user(2).get("password").getAsString());
        assertEquals("true", shadowOf(p).getResultIntent().getStringExtra("update"));
    }

    @Test
    public void callsAMobileAndSaysWhenThereIsNone() {
        open();
        // Item 2 on row 0 dials that user's mobile. Item 3 on row 1, a user without a mobile,
        // shows noMobileAttached instead.
        pick(0, 2);
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+201100000002", dial.getDataString());
        pick(1, 3);
        assertTrue(Host.waitFor(() -> app.getString(R.string.noMobileAttached).equals(snack(list))));
    }

    @Test
    public void addStoresTheUser() {
        open();
        list.add.performClick();
        UserAddActivity a = Host.launch(Host.nextStarted());
        // An empty form is refused with an error on name. The filled form is stored as user 5 with
        // its member id and user name.
        a.findViewById(R.id.add).performClick();
        assertEquals(app.getString(R.string.error_field_required), a.name.getError());
        a.name.setText("Omar Ali");
        a.user_name.setText("omar");
        a.password.setText("omar123");
        a.member_id.setText("1003");
        a.findViewById(R.id.add).performClick();
        assertTrue(Host.waitFor(a::isFinishing));
        assertEquals("1003", server.user(5).get("member_id").getAsString());
        assertEquals("omar", server.user(5).get("user_name").getAsString());
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("update"));
    }

    @Test
    public void inactiveGymSendsToTheGymList() {
        login(1);
        // Gym 2 replaces gym 1 after login, and opening the list with it starts GymListActivity
        // instead.
        new Settings(app).setGymSetting(new Gson().fromJson(server.gym(2), Setting.class));
        Robolectric.buildActivity(UsersListActivity.class).setup();
        assertEquals(GymListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
