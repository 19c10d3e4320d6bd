// Stand-in for OneSignal's NotificationOpenedProcessor: hands a tapped notification's intent to the opened handler.
package com.onesignal;

import android.app.Activity;
import android.content.Intent;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOpenedProcessor {
    /** Reads the payload in the intent's "onesignalData" extra; its "custom"."a" object is the additional data. */
    public static void processFromContext(Activity activity, Intent intent) {
        String data = intent == null ? null : intent.getStringExtra("onesignalData");
        if (data == null) return;
        try {
            JSONObject custom = new JSONObject(new JSONObject(data).optString("custom", "{}"));
            OneSignal.openNotification(new OSNotification(custom.optJSONObject("a")));
        } catch (JSONException ignored) {
        }
    }
}
