// Stand-in for androidx.camera.core.Preview: the preview use case and the surface it shows on.
package androidx.camera.core;

public class Preview {
    SurfaceProvider surfaceProvider;

    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
