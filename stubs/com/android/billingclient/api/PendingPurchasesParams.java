// Stand-in for Google Play Billing's PendingPurchasesParams.
package com.android.billingclient.api;

/**
 * Keeps only the one-time-products flag set through the builder.
 */
public class PendingPurchasesParams {
    final boolean oneTimeProducts;

    PendingPurchasesParams(boolean oneTimeProducts) { this.oneTimeProducts = oneTimeProducts; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private boolean oneTimeProducts;

        public Builder enableOneTimeProducts() { oneTimeProducts = true; return this; }

        public PendingPurchasesParams build() { return new PendingPurchasesParams(oneTimeProducts); }
    }
}
