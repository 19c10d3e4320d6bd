// Stand-in for androidx.lifecycle.LifecycleOwner: marks the screens CameraX binds to.
package androidx.lifecycle;

public interface LifecycleOwner {
}
