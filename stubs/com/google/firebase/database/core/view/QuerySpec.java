// Stand-in for Firebase RTDB's QuerySpec: the path a query listens at.
package com.google.firebase.database.core.view;

import com.google.firebase.database.core.Path;

public class QuerySpec {
    private final Path path;

    public QuerySpec(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
