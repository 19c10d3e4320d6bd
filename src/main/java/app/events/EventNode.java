/*
 * Gives a node value that can be narrowed to a child: one variant reads from a SyncTree at a Path
 * on each getValue, the other wraps a fixed snapshot Node.
 */
package app.events;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.SyncTree;
import java.util.ArrayList;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public abstract class EventNode {
  public abstract Node getValue();

  public abstract EventNode rebind(ChildKey path);

  public static class BoundEventNode extends EventNode {
    public final SyncTree node;
    public final Path state;

    public BoundEventNode(SyncTree node, Path state) {
      this.node = node;
      this.state = state;
    }

    @Override
    public EventNode rebind(ChildKey path) {
      Path state = this.state.child(path);
      // Keeps the same SyncTree and only extends the Path, so the value is still computed later.
      return new BoundEventNode(this.node, state);
    }

    @Override
    public Node getValue() {
      // Recomputes from the SyncTree on every call, so results can differ between calls.
      return this.node.calcCompleteEventCache(this.state, new ArrayList<>());
    }
  }

  public static class ValueNode extends EventNode {
    public final Node value;

    public ValueNode(Node value) {
      this.value = value;
    }

    @Override
    public EventNode rebind(ChildKey path) {
      // Narrows eagerly; the child Node is fixed at the moment of rebind.
      Node value = this.value.getChild(path);
      return new ValueNode(value);
    }

    @Override
    public Node getValue() {
      return this.value;
    }
  }
}
