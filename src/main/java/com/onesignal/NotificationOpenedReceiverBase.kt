package com.onesignal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class NotificationOpenedReceiverBase : Activity() {
    /**
     * Passes the launching intent to [NotificationOpenedProcessor.processFromContext] and finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing right after the hand-off means this activity shows no screen of its own.
        NotificationOpenedProcessor.processFromContext(this, intent)
        finish()
    }

    /**
     * Passes the activity's current intent (not the new [intent]) to
     * [NotificationOpenedProcessor.processFromContext] and finishes.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unless setIntent is called, this.intent is still the intent that first created the
        // activity.
        NotificationOpenedProcessor.processFromContext(this, this.intent)
        finish()
    }
}
