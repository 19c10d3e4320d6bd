package com.onesignal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class V_2 : Activity() {
    /**
     * Passes the launching intent to [U_2.g] and finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing right after the hand-off means this activity shows no screen of its own.
        U_2.g(this, intent)
        finish()
    }

    /**
     * Passes the activity's current intent (not the new [intent]) to [U_2.g] and finishes.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unless setIntent is called, this.intent is still the intent that first created the
        // activity.
        U_2.g(this, this.intent)
        finish()
    }
}
