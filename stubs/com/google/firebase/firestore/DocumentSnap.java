// Stand-in for Cloud Firestore's DocumentSnapshot (reached as db/firestore/snapshots.DocumentSnap).
package com.google.firebase.firestore;

import com.google.firebase.database.CustomClassMapper;
import java.util.Map;
import java.util.Objects;

public class DocumentSnap {
    private final DocumentReference ref;
    private final Map<String, Object> data;

    DocumentSnap(DocumentReference ref, Map<String, Object> data) { this.ref = ref; this.data = data; }

    Object field(String name) { return data.get(name); }

    public String getId() { return ref.getId(); }

    public DocumentReference getReference() { return ref; }

    /** getReference */
    public DocumentReference g() { return ref; }

    /** The document as cls, or null when it doesn't exist. */
    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> cls) { return data == null ? null : CustomClassMapper.toObject(CustomClassMapper.toPlain(data), cls); }

    /** toObject */
    public <T> T h(Class<T> cls) { return toObject(cls); }

    @Override
    public boolean equals(Object o) { return o instanceof DocumentSnap && ((DocumentSnap) o).ref.path.equals(ref.path) && Objects.equals(((DocumentSnap) o).data, data); }

    @Override
    public int hashCode() { return ref.path.hashCode(); }
}
