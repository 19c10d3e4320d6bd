// Stand-in for RevenueCat's StoreTransaction: the store's purchase JSON and its signature.
package com.revenuecat.purchases.models;

import org.json.JSONObject;

public class StoreTransaction {
    private final JSONObject originalJson;
    private final String signature;

    public StoreTransaction(JSONObject originalJson, String signature) { this.originalJson = originalJson; this.signature = signature; }

    public JSONObject getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }
}
