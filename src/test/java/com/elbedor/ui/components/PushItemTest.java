/*
 * Sends two "news" pushes with object ids 1 and 2 straight to onMessageReceived, then checks that
 * the notification under tag "PushMessage" and id 0 opens news_id "2", the later item.
 */
package com.elbedor.ui.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A second push for the same screen opens its own item. */
@RunWith(RobolectricTestRunner.class)
public class PushItemTest {

    @Test
    public void secondPushOpensItsOwnItem() {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("title", "News", "object", "news", "object_id", "1")));
        service.onMessageReceived(new RemoteMessage(Map.of("title", "News", "object", "news", "object_id", "2")));
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Both pushes post under the same tag and id, so this reads whichever notification was
        // posted last.
        PendingIntent tap = shadowOf(manager).getNotification("PushMessage", 0).contentIntent;
        assertEquals("2", shadowOf(tap).getSavedIntent().getStringExtra("news_id"));
    }
}
