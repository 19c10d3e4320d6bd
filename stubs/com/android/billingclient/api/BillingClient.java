// Stand-in for Google Play Billing's BillingClient: product details from an in-memory Play Store catalogue; nothing is ever bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    /** The app's Play Store products: id -> price in micros (USD). Subscriptions are the month_ and weekly_ ids. */
    public static final Map<String, Long> CATALOGUE = new LinkedHashMap<>();

    static {
        String[] ids = {"100_coins", "250_coins", "500_coins", "1000_coins", "2500_coins", "5000_coins",
                "3minute", "10minute", "30minute", "40minute", "60minute", "month_premium_v1", "weekly_package"};
        long[] micros = {990_000, 1_990_000, 3_990_000, 6_990_000, 14_990_000, 24_990_000,
                990_000, 2_990_000, 6_990_000, 8_990_000, 11_990_000, 9_990_000, 3_990_000};
        for (int i = 0; i < ids.length; i++) CATALOGUE.put(ids[i], micros[i]);
    }

    public static String formatPrice(long micros) { return String.format(Locale.US, "$%.2f", micros / 1e6); }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Activity activity) { return new Builder(); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void startConnection(BillingClientStateListener setupListener) {
        connected = true;
        // Success is always reported, posted to the main thread; the real client binds to the Play
        // Store service and can fail or disconnect.
        post(() -> setupListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!connected) {
            post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<ProductDetails> out = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            Long micros = CATALOGUE.get(p.productId);
            boolean subscription = p.productId.startsWith("month_") || p.productId.startsWith("weekly_");
            if (micros != null && subscription == "subs".equals(p.productType))
                out.add(new ProductDetails(p.productId, new ProductDetails.OneTimePurchaseOfferDetails(formatPrice(micros))));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), out));
    }

    public void endConnection() { connected = false; }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }
}
