// Stand-in for androidx.camera.core.Camera: a camera bound by ProcessCameraProvider (no device here).
package androidx.camera.core;

public class Camera {
    private final CameraControl control = new CameraControl();

    public CameraControl getCameraControl() {
        return control;
    }
}
