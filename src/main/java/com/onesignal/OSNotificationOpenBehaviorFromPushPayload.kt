package com.onesignal

import android.content.Context
import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

class OSNotificationOpenBehaviorFromPushPayload(val context: Context, private val fcmPayload: JSONObject) {
    /** True when the default open action is enabled and the payload carries no URL. */
    @Throws(JSONException::class)
    fun getShouldOpenApp(): Boolean = OSNotificationOpenAppSettings.getShouldOpenActivity(context) && getUri() == null

    /** The payload's "u" URL from its "custom" data, or null when disabled, suppressed or absent. */
    @Throws(JSONException::class)
    fun getUri(): Uri? {
        // The manifest checks run before the payload is parsed, so a disabled or suppressed setup
        // returns null without reading the payload or throwing.
        if (!OSNotificationOpenAppSettings.getShouldOpenActivity(context)) {
            return null
        }
        if (OSNotificationOpenAppSettings.getSuppressLaunchURL(context)) {
            return null
        }
        // A missing "custom" key gives an empty string, and parsing that throws JSONException.
        val custom = JSONObject(fcmPayload.optString("custom"))
        return if (custom.has("u")) {
            val u = custom.optString("u")
            // The empty check comes before trimming, so a whitespace-only "u" yields an empty Uri,
            // not null.
            if (u != "") Uri.parse(u.trim { it <= ' ' }) else null
        } else null
    }
}
