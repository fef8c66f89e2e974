// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), written for
// this app's calls: the FCM service can't be had here. A message is its data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
