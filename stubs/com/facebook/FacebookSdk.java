// Stand-in for the Facebook SDK's FacebookSdk: initialisation flags only.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled, initialized;

    public static synchronized void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    public static synchronized void fullyInitialize() { initialized = true; }
}
