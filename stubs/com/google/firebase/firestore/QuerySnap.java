// Stand-in for Cloud Firestore's QuerySnapshot (reached as db/firestore/snapshots.QuerySnap).
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnap {
    private final List<DocumentSnap> documents;

    QuerySnap(List<DocumentSnap> documents) { this.documents = documents; }

    public boolean isEmpty() { return documents.isEmpty(); }

    public List<DocumentSnap> getDocuments() { return documents; }

    /** getDocuments */
    public List<DocumentSnap> c() { return documents; }
}
