// Stand-in for Firebase Realtime Database's OnDisconnect: writes kept until FirebaseDatabase.disconnect() (a test call).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class OnDisconnect {
    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) { this.ref = ref; }

    public Task<Void> setValue(Object value) {
        synchronized (Store.class) {
            Store.onDisconnect.remove(ref.toString());
            Store.onDisconnect.put(ref.toString(), CustomClassMapper.toPlain(value));
        }
        return Task.forResult(null);
    }
}
