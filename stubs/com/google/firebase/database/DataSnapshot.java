// Stand-in for Firebase Realtime Database's DataSnapshot (obfuscated w1.b_2): a copy of the data at a location.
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

    public Object getValueObject() { return getValue(); }

    /** getValue */
    public Object g() { return getValue(); }

    public boolean exists() { return value != null; }

    /** exists */
    public boolean c() { return exists(); }

    public String getKey() { return ref.getKey(); }

    /** getKey */
    public String e() { return getKey(); }

    public DatabaseReference getRef() { return ref; }

    /** getRef */
    public DatabaseReference f() { return ref; }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String k : Store.split(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return new DataSnapshot(ref.child(path), node);
    }

    /** child */
    public DataSnapshot b(String path) { return child(path); }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return out;
    }

    /** getChildren */
    public Iterable<DataSnapshot> d() { return getChildren(); }
}
