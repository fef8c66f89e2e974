/*
 * Delivers a push by starting PushMessagingService with Intent extras; the
 * FirebaseMessagingService stub turns those extras into the RemoteMessage's data. The first test
 * checks the posted title and text, that a tap opens ClassesDetailsActivity for class "7", and
 * that the badge count becomes 1. The second turns the new-message preference off and expects no
 * notification and a badge count of 0.
 */
package com.elbedor.ui.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.elbedor.AppTest;
import com.elbedor.tools.Settings;
import com.elbedor.ui.activities.classes.ClassesDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** An incoming push through the receiving service. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationMessageTest extends AppTest {

    private List<Notification> push() {
        Intent data = new Intent().putExtra("title", "New class").putExtra("message", "Spinning at 6")
                .putExtra("object", "class").putExtra("object_id", "7");
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, which passes one
        // message built from the four extras to onMessageReceived.
        Robolectric.buildService(PushMessagingService.class, data).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushIsShownRoutedByModuleAndCounted() {
        Notification shown = push().get(0);
        // Prefixing "" turns the CharSequence into a String so assertEquals compares the text.
        assertEquals("New class", "" + shown.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Spinning at 6", "" + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ClassesDetailsActivity.class.getName(), tap.getComponent().getClassName());
        // The "class" object routes to the class details screen, and object_id arrives there as
        // the class_id extra.
        assertEquals("7", tap.getStringExtra("class_id"));
        assertEquals(1, Settings.getBadgeCount(app));
    }

    @Test
    public void preferenceOffShowsNothing() {
        // apply() updates the in-memory preferences at once, so the push made right after already
        // sees notifications turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_new_message", false).apply();
        assertEquals(0, push().size());
        assertEquals(0, Settings.getBadgeCount(app));
    }
}
