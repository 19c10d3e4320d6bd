// Stand-in for RevenueCat's PurchaseParams: which package to buy from which activity.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    final Activity activity;
    final Package pkg;

    PurchaseParams(Activity activity, Package pkg) { this.activity = activity; this.pkg = pkg; }

    public static class Builder {
        private final Activity activity;
        private final Package pkg;

        /**
         * Only activity and package; RevenueCat's Builder has more options.
         */
        public Builder(Activity activity, Package pkg) { this.activity = activity; this.pkg = pkg; }

        public PurchaseParams build() { return new PurchaseParams(activity, pkg); }
    }
}
