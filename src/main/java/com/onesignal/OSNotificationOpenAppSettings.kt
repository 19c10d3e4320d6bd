package com.onesignal

import android.content.Context

object OSNotificationOpenAppSettings {
    /** False when the manifest sets the default notification-open action to "DISABLE". */
    fun getShouldOpenActivity(context: Context): Boolean
    {
        // Only the exact, case-sensitive string "DISABLE" turns the default open action off.
        return "DISABLE" != OSUtils.getManifestMeta(
            context,
            "com.onesignal.NotificationOpened.DEFAULT"
        )
    }

    /** Whether the manifest suppresses launch URLs. */
    fun getSuppressLaunchURL(context: Context): Boolean {
        return OSUtils.getManifestMetaBoolean(
            context,
            "com.onesignal.suppressLaunchURLs"
        )
    }
}
