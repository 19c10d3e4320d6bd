// Stand-in for Firebase's trace helper: named sections of android.os.Trace.
package com.google.firebase.tracing;

import android.os.Trace;

public final class FirebaseTrace {
    public static void pushTrace(String name) {
        Trace.beginSection(name);
    }

    public static void popTrace() {
        Trace.endSection();
    }
}
