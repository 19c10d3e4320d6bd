// Stand-in for Firebase RTDB's view Change: the node a change carries.
package com.google.firebase.database.core.view;

import com.google.firebase.database.snapshot.Node;

public class Change {
    private final Node node;

    public Change(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
