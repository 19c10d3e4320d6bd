// Stand-in for androidx.camera.core.ViewPort: the visible area of a preview.
package androidx.camera.core;

import android.util.Rational;

public class ViewPort {
    private final Rational aspectRatio;

    public ViewPort(Rational aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
