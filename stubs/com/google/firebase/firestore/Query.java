// Stand-in for Cloud Firestore's Query: the documents of a collection, optionally ordered by a field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    final String orderField;
    final Direction direction;

    Query(String path, String orderField, Direction direction) { this.path = path; this.orderField = orderField; this.direction = direction; }

    /** Matching documents: direct children of the collection, by id or by the order field (documents without it are left out). */
    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> out = new ArrayList<>();
        synchronized (FirestoreStore.class) {
            for (Map.Entry<String, Map<String, Object>> e : FirestoreStore.docs.entrySet()) {
                String p = e.getKey();
                int slash = p.lastIndexOf('/');
                if (slash < 0 || !p.substring(0, slash).equals(path)) continue;
                if (orderField != null && e.getValue().get(orderField) == null) continue;
                out.add(new DocumentSnapshot(new DocumentReference(p), e.getValue()));
            }
        }
        if (orderField != null) {
            out.sort((a, b) -> compare(a.field(orderField), b.field(orderField)));
            if (direction == Direction.DESCENDING) java.util.Collections.reverse(out);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a.getClass() == b.getClass() && a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        // Mixed types sort by Java class name here, not by Firestore's fixed type order (null,
        // booleans, numbers, timestamps, strings, and so on).
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    public Query orderBy(String field, Direction direction) { return new Query(path, field, direction); }

    public Task<QuerySnapshot> get() { return Task.forResult(new QuerySnapshot(run())); }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) { return FirestoreStore.listen(this, listener); }
}
