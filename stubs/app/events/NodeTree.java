// Stand-in for Firebase RTDB's write tree: the node found at a path from its root.
package app.events;

import java.util.List;

import snapshot.ChildKey;
import snapshot.Node;

public class NodeTree {
    public final Node root;

    public NodeTree(Node root) {
        this.root = root;
    }

    public Node computeNode(Path path, List<Long> excludedWrites) {
        Node node = root;
        for (ChildKey key : path.keys) node = node.getChild(key);
        return node;
    }
}
