// Stand-in for androidx.camera.view.PreviewView: a plain black frame where the camera picture would be.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Rational;
import android.view.View;

import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;

public class PreviewView extends View {
    /**
     * Requests for a surface are never answered, so no camera picture ever appears; the real view
     * renders the preview stream.
     */
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public ViewPort getViewPort() {
        return getWidth() > 0 && getHeight() > 0 ? new ViewPort(new Rational(getWidth(), getHeight())) : null;
    }
}
