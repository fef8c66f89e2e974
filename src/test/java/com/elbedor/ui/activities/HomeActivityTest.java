/*
 * Robolectric tests of the home screen inside the main screen's first tab and of the map picker,
 * run against the shared GymServer. The home helper stores a gym, a logged-in customer and the
 * admin flag in Settings, launches MainActivity through Host, and waits until the home screen has
 * loaded its gym setting. Tests then click views and check the intents Host records, the gym the
 * server has stored, or the reloaded screen. The location tests first grant location permissions
 * and feed in a simulated GPS fix, so the map has a device position to show.
 */
package com.elbedor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbedor.AppTest;
import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Home in Main's first tab, the admin's gym update and its map point. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /**
     * Only user 1 is flagged admin. Gym and customer are parsed from the server's seed JSON.
     * Waiting for gymSetting ensures the home screen's request has answered before any assertion
     * runs.
     */
    private HomeActivity home(int user) {
        Settings s = new Settings(app);
        s.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        s.setCustomerLogin(true);
        s.setAdmin(user == 1);
        s.setCustomerInfo(app, new Gson().fromJson(server.user(user), Customer.class));
        HomeActivity home = (HomeActivity) ((MainActivity) Host.launch(new Intent(app, MainActivity.class))).getCurrentActivity();
        assertTrue(Host.waitFor(() -> home.gymSetting != null));
        return home;
    }

    @Test
    public void showsTheGymItsPhonesAndLinksAndAsksBeforeExit() {
        HomeActivity home = home(2);
        assertEquals("Nile Fitness Club", home.gym_name.getText().toString());
        assertEquals("12 Corniche St, Cairo", home.address.getText().toString());
        // User 2 is not admin, so the update button must stay hidden.
        assertEquals(View.GONE, home.updateGym.getVisibility());
        // The row at position 1 of the phone list must dial the gym's second number.
        home.recyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("tel:+201000000002", Host.nextStarted().getDataString());
        int[] ids = {R.id.emailSend, R.id.facebook, R.id.instagram, R.id.youtube, R.id.whatsApp};
        String[] uris = {"mailto:info@nilefitness.example", "https://facebook.example/nilefitness",
                "https://instagram.example/nilefitness", "https://youtube.example/nilefitness",
                "http://api.whatsapp.com/send?phone=+201000000003"};
        // Each contact button must start an intent whose data equals the URI at the same index, so
        // the ids and uris arrays must stay aligned.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(uris[i], Host.nextStarted().getDataString());
        }
        // gymSetting is cleared first so the wait below proves that the refresh listener, called
        // directly through its private mListener field, really reloaded the gym.
        home.gymSetting = null;
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.swipeRefreshLayout, "mListener")).onRefresh();
        assertTrue(Host.waitFor(() -> home.gymSetting != null && home.login_form.getVisibility() == View.VISIBLE));
        // Back opens a confirm dialog, and only its positive button finishes the activity.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(home.isFinishing());
    }

    private void deviceAt(double lat, double lng) {
        // Both permissions are granted before the fix is simulated, so the app is allowed to read
        // the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    @Test
    public void mapWaitsUntilItIsReadyForDoneAndTheDevicePosition() {
        deviceAt(30.5, 31.25);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).create().start().resume().get();
        // This first Done click comes before the map has a position and must not finish the
        // activity. After the result with request code 1000, the location view appears, and a
        // second Done returns the device longitude 31.25 as the string extra LNG.
        map.findViewById(R.id.done).performClick();
        map.onActivityResult(1000, Activity.RESULT_OK, null);
        assertTrue(!map.isFinishing() && Host.waitFor(() -> map.location.getVisibility() == View.VISIBLE));
        map.findViewById(R.id.done).performClick();
        assertEquals("31.25", shadowOf(map).getResultIntent().getStringExtra("LNG"));
    }

    @Test
    public void adminUpdatesTheGymAndItsPointAndHomeReloads() {
        // The fix is set before the map opens, so the point the map picks is 30.5, 31.25.
        deviceAt(30.5, 31.25);
        HomeActivity home = home(1);
        assertEquals(View.VISIBLE, home.updateGym.getVisibility());
        home.updateGym.performClick();
        Intent edit = Host.nextStarted();
        Activity update = Host.launch(edit);
        update.findViewById(R.id.location_btn).performClick();
        Intent pick = Host.nextStarted();
        MapActivity map = Host.launch(pick);
        assertTrue(Host.waitFor(() -> map.location.getVisibility() == View.VISIBLE));
        map.findViewById(R.id.done).performClick();
        // The map's result is passed back to the update screen by hand. The server must then store
        // the new point even before Save is pressed.
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(Host.waitFor(() -> server.gym(1).get("lng").getAsString().equals("31.25")));
        assertEquals("30.5", server.gym(1).get("lat").getAsString());
        ((android.widget.EditText) update.findViewById(R.id.en_name)).setText("Nile Gym");
        update.findViewById(R.id.save).performClick();
        assertTrue(Host.waitFor(update::isFinishing));
        // Delivering the update screen's result to home starts the reload that shows the new name.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertTrue(Host.waitFor(() -> home.gym_name.getText().toString().equals("Nile Gym")));
    }
}
