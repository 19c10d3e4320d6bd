// Stand-in for RevenueCat's PurchasesError: an error code and message.
package com.revenuecat.purchases;

public class PurchasesError {
    static final String PURCHASE_CANCELLED = "PurchaseCancelledError";
    public final String code, message;

    PurchasesError(String code, String message) { this.code = code; this.message = message; }

    @Override
    public String toString() { return code + ": " + message; }
}
