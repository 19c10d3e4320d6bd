// Stand-in for androidx.core.content.res.ResourcesCompat: fonts from res/font through the context's Resources.
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

public class ResourcesCompat {
    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }
}
