// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: one registration token per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private boolean autoInitEnabled;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** getInstance */
    public static FirebaseMessaging l() { return getInstance(); }

    /** setAutoInitEnabled */
    public void A(boolean enabled) { autoInitEnabled = enabled; }

    /** getToken */
    public Task<String> o() { return Task.forResult(token); }
}
