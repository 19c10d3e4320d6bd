// Stand-in for Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) { this.products = products; }

    /** newBuilder */
    public static Builder a() { return new Builder(); }

    public static class Builder {
        private List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> list) { products = new ArrayList<>(list); return this; }

        /** build */
        public QueryProductDetailsParams a() { return new QueryProductDetailsParams(products); }
    }

    public static class Product {
        final String productId, productType;

        Product(String productId, String productType) { this.productId = productId; this.productType = productType; }

        /** newBuilder */
        public static Builder a() { return new Builder(); }

        public static class Builder {
            private String productId, productType;

            /** setProductId */
            public Builder b(String id) { productId = id; return this; }

            /** setProductType */
            public Builder c(String type) { productType = type; return this; }

            /** build */
            public Product a() { return new Product(productId, productType); }
        }
    }
}
