// Stand-in for Google Play Billing's PurchasesUpdatedListener; nothing is bought through this stand-in.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<?> purchases);
}
