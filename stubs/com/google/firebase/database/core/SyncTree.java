// Stand-in for Firebase RTDB's SyncTree: the node found at a path from its root.
package com.google.firebase.database.core;

import java.util.List;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public class SyncTree {
    public final Node root;

    public SyncTree(Node root) {
        this.root = root;
    }

    public Node calcCompleteEventCache(Path path, List<Long> writeIdsToExclude) {
        Node node = root;
        for (ChildKey key : path.keys) node = node.getChild(key);
        return node;
    }
}
