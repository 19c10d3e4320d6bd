// Stand-in for Cloud Firestore's EventListener (reached as db/firestore/snapshots.QueryListener).
package com.google.firebase.firestore;

public interface QueryListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
