// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging), written
// for this app's calls: the FCM service can't be had here. getToken() gives this installation's
// token: a random id generated on first use and kept in SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        SharedPreferences prefs = currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).apply();
        }
        // The task is complete on return, whereas the FCM task completes later, once the token is
        // fetched.
        source.setResult(token);
        return source.getTask();
    }

    /** The running application (real FCM gets it from FirebaseApp, set up at process start). */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the token in", e);
        }
    }
}
