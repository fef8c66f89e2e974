// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging),
// written for this app's calls: the FCM service can't be had here. The app's receiving service
// extends it; a message is delivered by starting that service with an Intent whose string extras
// are the message's data: each start hands one RemoteMessage to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) {
                        data.put(key, value.toString());
                    }
                }
            }
            // This runs on the starting thread, whereas FCM calls onMessageReceived off the main
            // thread.
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
