/*
 * Pairs an optional JSONArray with an optional JSONObject and gives the pair value equality over
 * both fields.
 */
package com.onesignal

import org.json.JSONArray
import org.json.JSONObject

class OSNotificationIntentExtras(var dataArray: JSONArray?, var jsonData: JSONObject?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OSNotificationIntentExtras) {
            return false
        }
        if (dataArray != other.dataArray) {
            return false
        }
        return if (jsonData != other.jsonData) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // The hash folds both fields with multiplier 31 and uses 0 for null, so two nulls give 0
        // and a lone array gives its hash times 31.
        var result = dataArray?.hashCode() ?: 0
        result = 31 * result + (jsonData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OSNotificationIntentExtras(dataArray=$dataArray, jsonData=$jsonData)"
    }
}
