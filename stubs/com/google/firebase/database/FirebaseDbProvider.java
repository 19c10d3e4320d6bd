// Stand-in for Firebase Realtime Database's FirebaseDatabase (obfuscated w1.g_2): the process-wide in-memory database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDbProvider {
    private static final FirebaseDbProvider instance = new FirebaseDbProvider();

    public static FirebaseDbProvider getInstance() { return instance; }

    /** getInstance */
    public static FirebaseDbProvider b() { return instance; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(Store.split(path)); }

    /** getReference(path) */
    public DatabaseReference f(String path) { return getReference(path); }

    public DatabaseReference getReference() { return new DatabaseReference(new String[0]); }

    public DatabaseReference getRootReference() { return getReference(); }

    /** getReference() */
    public DatabaseReference e() { return getReference(); }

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
