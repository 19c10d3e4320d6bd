// Stand-in for Firebase RTDB's Node: the plain value (maps for children) at a location.
package com.google.firebase.database.snapshot;

import java.util.Map;

public class Node {
    public final Object value;

    public Node(Object value) {
        this.value = value;
    }

    public Node getChild(ChildKey key) {
        return new Node(value instanceof Map ? ((Map<?, ?>) value).get(key.name) : null);
    }
}
