/*
 * Checks the gym list's two starts through Host. With no gym stored, it goes to login and stores
 * gym 1 from the server. With a gym already selected, it goes to login without starting a request.
 */
package com.elbedor.ui.activities.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elbedor.AppTest;
import com.elbedor.data.model.Setting;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gym list reloads gym 1 and goes on to log in, or goes there at once with a gym chosen. */
@RunWith(RobolectricTestRunner.class)
public class GymListActivityTest extends AppTest {

    @Test
    public void noGymStoredLoadsGymOneThenLogin() {
        Host.launch(new Intent(app, GymListActivity.class));
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // The gym may be stored after login has started, so this check waits rather than asserting
        // at once.
        assertTrue(Host.waitFor(() -> "Nile Fitness Club".equals(new Settings(app).getGymSetting().getName())));
    }

    @Test
    public void aChosenGymGoesToLoginOnceWithoutReloading() {
        Settings settings = new Settings(app);
        settings.setGymSetting(new Gson().fromJson(server.gym(1), Setting.class));
        settings.setGymSelected(true);
        GymListActivity list = Host.launch(new Intent(app, GymListActivity.class));
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // A null subscription shows that no gym request was started.
        assertNull(list.subscription);
    }
}
