/*
 * Captures the activity window as a bitmap, and blurs a bitmap cheaply by scaling it down and back
 * up.
 */
package app.state;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public abstract class ImageUtil {
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Each size is clamped to 1 because createBitmap rejects zero, as it gets before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Blurs by shrinking the image by radius and scaling it back up with filtering.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 1080x1920 at radius 8 becomes 135x240, then is scaled back up. Radius must be
        // at least 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
