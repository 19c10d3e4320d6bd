// Stand-in for Firebase Realtime Database's DatabaseReference (obfuscated w1.d_2): a path in the shared in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference extends Query {
    final String[] path;

    DatabaseReference(String[] path) {
        super(null, null, false, null);
        this.path = path;
    }

    public String getKey() { return path.length == 0 ? null : path[path.length - 1]; }

    public DatabaseReference child(String child) {
        String[] more = Store.split(child), p = java.util.Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, p, path.length, more.length);
        return new DatabaseReference(p);
    }

    /** child */
    public DatabaseReference C(String child) { return child(child); }

    public Task<Void> setValue(Object value) {
        Store.set(path, value);
        return Task.forResult(null);
    }

    /** setValue */
    public Task<Void> H(Object value) { return setValue(value); }

    public Task<Void> removeValue() { return setValue(null); }

    /** removeValue */
    public Task<Void> G() { return removeValue(); }

    public OnDisconnect onDisconnect() { return new OnDisconnect(this); }

    /** onDisconnect */
    public OnDisconnect F() { return onDisconnect(); }

    /** keepSynced: everything is local here, so there is nothing to do. */
    public void sync() {}

    @Override
    public String toString() { return "/" + String.join("/", path); }
}
