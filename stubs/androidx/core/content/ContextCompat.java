// Stand-in for androidx.core.content.ContextCompat: reads the context's own resources, permissions and main executor.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;

import java.util.concurrent.Executor;

/**
 * Each method calls the platform directly; the real class falls back on older Android releases.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
