/*
 * Tests the splash start against the shared GymServer. With nothing stored, it loads gym 1 and
 * opens login; a logged-in member goes to Main; an unreachable server shows the no-internet view
 * after two retries; and a notification payload opens the screen it names. Each test reads the
 * next started screen from Host.nextStarted.
 */
package com.elbedor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elbedor.AppTest;
import com.elbedor.data.model.Customer;
import com.elbedor.stub.GymServer;
import com.elbedor.stub.Host;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.news.NewsDetailsActivity;
import com.elbedor.ui.activities.registration.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** The start, from the launcher or from a tapped notification. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    @Test
    public void guestLoadsGymOneAndGoesToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nile Fitness Club", new Settings(app).getGymSetting().getName());
    }

    @Test
    public void memberGoesToMainWithItsTabs() {
        // Only the login flag and the customer are stored here; no gym setting is written before
        // Splash starts.
        Settings settings = new Settings(app);
        settings.setCustomerLogin(true);
        settings.setCustomerInfo(app, new Gson().fromJson(server.user(2), Customer.class));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Host.launch(next);
        // home, offers, reservations, classes and the member's own tab
        assertEquals(5, main.getTabWidget().getTabCount());
        assertTrue(main.getCurrentActivity() instanceof HomeActivity);
    }

    @Test
    public void noServerShowsNoInternetAndRetriesTwice() {
        // The port is kept so the restarted server uses the address the app already read. A null
        // next start shows Splash stays on its no-internet view.
        int port = URI.create(server.url()).getPort();
        server.stop();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.waitFor(() -> splash.retries == 2 && splash.internet_lay.getVisibility() == View.VISIBLE));
            assertNull(Host.nextStarted());
        } finally {
            server = GymServer.start(port);
        }
    }

    @Test
    public void notificationPayloadOpensTheNamedScreen() {
        // The object and object_id extras choose the screen and its extra: object news with id 2
        // opens news details with news_id 2.
        Intent tapped = new Intent(app, SplashActivity.class).putExtra("action", "open").putExtra("title", "News")
                .putExtra("object", "news").putExtra("object_id", "2");
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        Intent next = Host.nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("news_id"));
    }
}
