// Stand-in for RevenueCat's Package: a store product on offer.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Package {
    private final String identifier;
    private final StoreProduct product;

    Package(String identifier, StoreProduct product) { this.identifier = identifier; this.product = product; }

    public StoreProduct getProduct() { return product; }
}
