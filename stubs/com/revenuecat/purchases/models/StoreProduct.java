// Stand-in for RevenueCat's StoreProduct: product id and price.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String id;
    private final Price price;

    public StoreProduct(String id, Price price) { this.id = id; this.price = price; }

    public String getSku() { return id; }

    public Price getPrice() { return price; }
}
