package com.onesignal

import android.content.Context

object H0 {
    /** False when the manifest sets the default notification-open action to "DISABLE". */
    fun a(context: Context): Boolean
    {
        // Only the exact, case-sensitive string "DISABLE" turns the default open action off.
        return "DISABLE" != OSUtils.f(
            context,
            "com.onesignal.NotificationOpened.DEFAULT"
        )
    }

    /** Whether the manifest suppresses launch URLs. */
    fun b(context: Context): Boolean {
        return OSUtils.g(
            context,
            "com.onesignal.suppressLaunchURLs"
        )
    }
}
