// Stand-in for Firebase RTDB's Path: the child keys from the root.
package com.google.firebase.database.core;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.snapshot.ChildKey;

public class Path {
    public final List<ChildKey> keys;

    public Path(List<ChildKey> keys) {
        this.keys = keys;
    }

    public Path child(ChildKey key) {
        List<ChildKey> next = new ArrayList<>(keys);
        next.add(key);
        return new Path(next);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ChildKey key : keys) sb.append('/').append(key);
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
