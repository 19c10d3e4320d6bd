// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the shared in-memory tree.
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

    public Task<Void> setValue(Object value) {
        Store.set(path, value);
        return Task.forResult(null);
    }

    public Task<Void> removeValue() { return setValue(null); }

    public OnDisconnect onDisconnect() { return new OnDisconnect(this); }

    /** Everything is local here, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {}

    @Override
    public String toString() { return "/" + String.join("/", path); }
}
