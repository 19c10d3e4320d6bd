// Stand-in for R8's outline androidx.browser.trusted.h_2: a(id, name, importance) = new NotificationChannel(id, name, importance).
package androidx.browser.trusted;

import android.app.NotificationChannel;

public class h_2 {
    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
