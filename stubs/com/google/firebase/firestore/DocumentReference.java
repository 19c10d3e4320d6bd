// Stand-in for Cloud Firestore's DocumentReference: set/update/delete/get of one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.CustomClassMapper;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) { this.path = path; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public CollectionReference collection(String name) { return new CollectionReference(FirestoreStore.join(path, name)); }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Object plain = CustomClassMapper.toPlain(data);
        // Firestore throws IllegalArgumentException for such data; here the task fails instead.
        if (!(plain instanceof Map)) return Task.forException(new FirebaseFirestoreException("Invalid document data: " + data));
        FirestoreStore.write(path, (Map<String, Object>) plain);
        return Task.forResult(null);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (FirestoreStore.class) {
            Map<String, Object> old = FirestoreStore.docs.get(path);
            if (old == null) return Task.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            Map<String, Object> now = new LinkedHashMap<>(old);
            // Keys like "a.b" stay literal top-level keys here; Firestore treats dots as nested
            // field paths.
            now.putAll((Map<String, Object>) CustomClassMapper.toPlain(fields));
            FirestoreStore.write(path, now);
        }
        return Task.forResult(null);
    }

    public Task<Void> delete() {
        FirestoreStore.write(path, null);
        return Task.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (FirestoreStore.class) {
            return Task.forResult(new DocumentSnapshot(this, FirestoreStore.docs.get(path)));
        }
    }
}
