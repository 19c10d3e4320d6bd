// Stand-in for Firebase Realtime Database's Query: a location with an optional orderByChild/equalTo filter, and its listeners.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import java.util.Map;
import java.util.TreeMap;

/**
 * Children still come out in key order in snapshots and child events, even after orderByChild;
 * real Firebase orders them by that child's value.
 */
public class Query {
    final DatabaseReference ref;
    final String orderChild;
    final boolean filtered;
    final Object equalValue;

    Query(DatabaseReference ref, String orderChild, boolean filtered, Object equalValue) {
        this.ref = ref == null ? (DatabaseReference) this : ref;
        this.orderChild = orderChild;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    /** The stored tree this query sees now (copy). */
    @SuppressWarnings("unchecked")
    Object current() {
        Object node = Store.get(ref.path);
        if (!filtered || !(node instanceof Map)) return filtered ? null : node;
        TreeMap<String, Object> out = new TreeMap<>(Store.KEYS);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object v = e.getValue() instanceof Map ? ((Map<String, Object>) e.getValue()).get(orderChild) : null;
            boolean match = v instanceof Number && equalValue instanceof Number
                    ? ((Number) v).doubleValue() == ((Number) equalValue).doubleValue() : equalValue.equals(v);
            if (match) out.put(e.getKey(), e.getValue());
        }
        return out.isEmpty() ? null : out;
    }

    public Query orderByChild(String child) { return new Query(ref, child, false, null); }

    public Query equalTo(String value) { return new Query(ref, orderChild, true, value); }

    public Query equalTo(double value) { return new Query(ref, orderChild, true, value); }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot s = new DataSnapshot(ref, current());
        Store.post(() -> listener.onDataChange(s));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) { Store.add(this, listener); return listener; }

    public void removeEventListener(ValueEventListener listener) { Store.remove(this, listener); }

    public ChildEventListener addChildEventListener(ChildEventListener listener) { Store.add(this, listener); return listener; }

    public void removeEventListener(ChildEventListener listener) { Store.remove(this, listener); }

    public Task<DataSnapshot> get() { return Task.forResult(new DataSnapshot(ref, current())); }
}
