// Stand-in for Firebase RTDB's QuerySpec: the path a query listens at.
package view;

import app.events.Path;

public class QuerySpec {
    private final Path path;

    public QuerySpec(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
