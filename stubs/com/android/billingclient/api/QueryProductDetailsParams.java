// Stand-in for Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) { this.products = products; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> list) { products = new ArrayList<>(list); return this; }

        /**
         * Builds even from an empty or mixed-type product list; the real builder throws
         * IllegalArgumentException for either.
         */
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }

    public static class Product {
        final String productId, productType;

        Product(String productId, String productType) { this.productId = productId; this.productType = productType; }

        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private String productId, productType;

            public Builder setProductId(String id) { productId = id; return this; }

            public Builder setProductType(String type) { productType = type; return this; }

            public Product build() { return new Product(productId, productType); }
        }
    }
}
