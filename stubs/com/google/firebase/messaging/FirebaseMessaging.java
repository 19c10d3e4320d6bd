// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: one registration token per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    /**
     * Random per process; a real FCM token persists across app restarts.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private boolean autoInitEnabled;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    public Task<String> getToken() { return Task.forResult(token); }
}
