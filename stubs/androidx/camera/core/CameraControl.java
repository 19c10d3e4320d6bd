// Stand-in for androidx.camera.core.CameraControl: keeps the requested linear zoom (0..1).
package androidx.camera.core;

public class CameraControl {
    private float zoom;

    public void setLinearZoom(float linearZoom) {
        if (linearZoom < 0f || linearZoom > 1f) throw new IllegalArgumentException("linearZoom out of range [0,1]: " + linearZoom);
        zoom = linearZoom;
    }
}
