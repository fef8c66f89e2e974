package com.elbedor.ui.components;

import com.elbedor.tools.Settings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages while the app runs and shows each one through
 * {@link PushNotificationMessage}. The data keys are the ones SplashActivity reads when a
 * notification is tapped from the tray: title, message, object (the module), object_id,
 * object_name, url and action.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A key missing from the payload makes Map.get return null, and that argument is passed as
        // null.
        Map<String, String> data = remoteMessage.getData();

        // pnflag "push" tells the opened screen it was reached from a push, as the no-module
        // path of PushNotificationMessage does.
        PushNotificationMessage.notify(this, true, remoteMessage,
                data.get("title"),
                data.get("message"),
                data.get("message"),
                data.get("url"),
                data.get("object"),
                data.get("object_id"),
                data.get("object_name"),
                "push",
                data.get("action"));
    }

    /**
     * Keeps the new token; MainActivity sends the stored token with set_token and logout.
     */
    @Override
    public void onNewToken(String token) {
        // Firebase calls this whenever it issues a token. The stored value can therefore change at
        // any time after install.
        new Settings(getApplicationContext()).setCustomerPushNotificationToken(token);
    }
}
