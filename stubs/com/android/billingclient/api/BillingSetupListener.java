// Stand-in for Google Play Billing's BillingClientStateListener (reached as billing.BillingSetupListener).
package com.android.billingclient.api;

public interface BillingSetupListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
