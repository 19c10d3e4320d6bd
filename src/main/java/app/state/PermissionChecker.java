package app.state;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionChecker {
    public static boolean areNotificationsEnabled2(Activity activity) {
        // Reflects the app-wide notification switch, not any single channel.
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static boolean hasContactsPermission(Activity activity) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == 0;
    }
}
