// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the data at a location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    /** value: a plain tree (maps, lists, String, Long, Double, Boolean) or null. */
    public DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = Store.store(CustomClassMapper.toPlain(value));
    }

    public Object getValue() { return Store.read(value); }

    public boolean exists() { return value != null; }

    public String getKey() { return ref.getKey(); }

    public DatabaseReference getRef() { return ref; }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String k : Store.split(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return new DataSnapshot(ref.child(path), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return out;
    }
}
