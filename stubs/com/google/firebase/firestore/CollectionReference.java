// Stand-in for Cloud Firestore's CollectionReference.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) { super(path, null, null); }

    /**
     * No segment-count check; Firestore throws on a non-document path.
     */
    public DocumentReference document(String id) { return new DocumentReference(FirestoreStore.join(path, id)); }
}
