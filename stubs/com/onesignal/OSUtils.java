// Stand-in for OneSignal's OSUtils: reads the app manifest's meta-data.
package com.onesignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class OSUtils {
    static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Manifest meta-data string, or null. */
    public static String getManifestMeta(Context context, String key) {
        Bundle b = metaData(context);
        return b == null ? null : b.getString(key);
    }

    /** Manifest meta-data boolean, false when absent. */
    public static boolean getManifestMetaBoolean(Context context, String key) {
        Bundle b = metaData(context);
        return b != null && b.getBoolean(key, false);
    }
}
