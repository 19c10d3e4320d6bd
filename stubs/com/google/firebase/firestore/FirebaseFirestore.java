// Stand-in for Cloud Firestore's FirebaseFirestore: the process-wide in-memory store.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() { return instance; }

    public CollectionReference collection(String path) { return new CollectionReference(FirestoreStore.join("", path)); }

    public DocumentReference document(String path) { return new DocumentReference(FirestoreStore.join("", path)); }

    /** Test call: empty the store and drop its listeners. */
    public static void reset() { FirestoreStore.reset(); }
}
