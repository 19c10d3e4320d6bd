/*
 * Reports two permission states without requesting anything: whether the app's notifications are
 * enabled and whether READ_CONTACTS has been granted.
 */
package app.state;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionChecker {
    /**
     * Reflects the user's app-level notification switch in system settings.
     */
    public static boolean areNotificationsEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Only checks the runtime grant. The caller must request READ_CONTACTS itself when this
     * returns false.
     */
    public static boolean hasContactsPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
