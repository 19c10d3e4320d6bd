// Stand-in for Firebase RTDB's InternalHelpers: snapshots and references built from core types.
package com.google.firebase.database;

import app.events.EventQuery;
import app.events.Path;
import snapshot.Node;

public class InternalHelpers {
    public static DataSnapshot createDataSnapshot(DatabaseReference ref, Node node) {
        return new DataSnapshot(ref, node.value);
    }

    public static DatabaseReference createReference(EventQuery query, Path path) {
        return query.database.getReference(path.toString());
    }
}
