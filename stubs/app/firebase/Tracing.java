// Stand-in for Firebase's trace helper: named sections of android.os.Trace.
package app.firebase;

import android.os.Trace;

public final class Tracing {
    public static void push(String name) {
        Trace.beginSection(name);
    }

    public static void pop() {
        Trace.endSection();
    }
}
