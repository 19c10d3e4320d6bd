// Stand-in for Firebase Realtime Database's FirebaseDatabase: the process-wide in-memory database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() { return instance; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(Store.split(path)); }

    public DatabaseReference getReference() { return new DatabaseReference(new String[0]); }

    /** Test call: this client loses its connection, so the server applies its onDisconnect writes. */
    public static void disconnect() {
        List<Map.Entry<String, Object>> writes;
        synchronized (Store.class) {
            writes = new ArrayList<>(Store.onDisconnect.entrySet());
            Store.onDisconnect.clear();
        }
        for (Map.Entry<String, Object> w : writes) Store.set(Store.split(w.getKey()), w.getValue());
    }

    /** Test call: empty the database and drop its listeners and onDisconnect writes. */
    public static synchronized void reset() {
        synchronized (Store.class) {
            for (Store.Registration r : Store.registrations) r.removed = true;
            Store.registrations.clear();
            Store.onDisconnect.clear();
            Store.root = new TreeMap<>(Store.KEYS);
        }
    }
}
