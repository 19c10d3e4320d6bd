// Stand-in for RevenueCat's Purchases: offers the Play Billing stand-in's catalogue and answers unpaid; only a test's setTestPurchase lets a purchase go through.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchases {
    public static Purchases sharedInstance;
    private static final Set<String> approved = new HashSet<>();
    private static final Set<String> activeSubscriptions = new LinkedHashSet<>();
    /** Test read: the store receipt (original JSON) of the last paid purchase. */
    public static String lastReceipt;

    private final PurchasesConfiguration configuration;
    private boolean collectDeviceIdentifiers;

    private Purchases(PurchasesConfiguration configuration) { this.configuration = configuration; }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        return sharedInstance;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) throw new IllegalStateException("Purchases.configure has not been called");
        return sharedInstance;
    }

    /** Test call: the next purchase of productId is paid for. */
    public static synchronized void setTestPurchase(String productId) { approved.add(productId); }

    /** Test call: forget test purchases and active subscriptions. */
    public static synchronized void reset() { approved.clear(); activeSubscriptions.clear(); }

    public void collectDeviceIdentifiers() { collectDeviceIdentifiers = true; }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static synchronized CustomerInfo customerInfo() { return new CustomerInfo(new LinkedHashSet<>(activeSubscriptions)); }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        CustomerInfo info = customerInfo();
        post(() -> callback.onReceived(info));
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        List<Package> packages = new ArrayList<>();
        for (Map.Entry<String, Long> p : BillingClient.CATALOGUE.entrySet())
            packages.add(new Package(p.getKey(), new StoreProduct(p.getKey(), new Price(BillingClient.formatPrice(p.getValue()), p.getValue(), "USD"))));
        Offerings offerings = new Offerings(new Offering("default", packages));
        post(() -> callback.onReceived(offerings));
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        String id = params.pkg.getProduct().getSku();
        boolean paid;
        synchronized (Purchases.class) {
            paid = approved.remove(id);
            // Only ids starting with month_ or weekly_ become active subscriptions, and nothing
            // but reset removes them again.
            if (paid && (id.startsWith("month_") || id.startsWith("weekly_"))) activeSubscriptions.add(id);
        }
        if (!paid) {
            // Without a test approval every purchase ends as a user cancellation, and no store
            // purchase screen is shown.
            post(() -> callback.onError(new PurchasesError(PurchasesError.PURCHASE_CANCELLED, "Purchase was cancelled."), true));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID()).put("packageName", params.activity.getPackageName()).put("productId", id)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        StoreTransaction transaction = new StoreTransaction(json, "test-signature");
        lastReceipt = json.toString();
        CustomerInfo info = customerInfo();
        post(() -> callback.onCompleted(transaction, info));
    }
}
