// Stand-in for Google Play Billing's PurchasesUpdatedListener (reached as billing.PurchasesListener); nothing is bought through this stand-in.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingResult billingResult, List<?> purchases);
}
