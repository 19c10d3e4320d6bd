// Stand-in for Firebase RTDB's InternalHelpers: snapshots and references built from core types.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.Node;

public class InternalHelpers {
    public static DataSnapshot createDataSnapshot(DatabaseReference ref, Node node) {
        return new DataSnapshot(ref, node.value);
    }

    public static DatabaseReference createReference(Repo repo, Path path) {
        return repo.database.getReference(path.toString());
    }
}
