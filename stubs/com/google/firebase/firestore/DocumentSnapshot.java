// Stand-in for Cloud Firestore's DocumentSnapshot.
package com.google.firebase.firestore;

import com.google.firebase.database.CustomClassMapper;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final DocumentReference ref;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) { this.ref = ref; this.data = data; }

    Object field(String name) { return data.get(name); }

    public String getId() { return ref.getId(); }

    public DocumentReference getReference() { return ref; }

    /** The document as cls, or null when it doesn't exist. */
    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> cls) { return data == null ? null : CustomClassMapper.toObject(CustomClassMapper.toPlain(data), cls); }

    /**
     * Equal on path and data alone; the SDK's equals also compares the instance and snapshot
     * metadata.
     */
    @Override
    public boolean equals(Object o) { return o instanceof DocumentSnapshot && ((DocumentSnapshot) o).ref.path.equals(ref.path) && Objects.equals(((DocumentSnapshot) o).data, data); }

    @Override
    public int hashCode() { return ref.path.hashCode(); }
}
