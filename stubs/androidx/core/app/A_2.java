// Stand-in for R8's outline androidx.core.app.A_2 that FCMService calls before creating its channel (API-level class check; nothing to do).
package androidx.core.app;

public class A_2 {
    public static void a() {
    }
}
