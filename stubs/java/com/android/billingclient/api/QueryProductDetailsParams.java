// Stand-in for Play Billing's QueryProductDetailsParams: the product ids and types asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class QueryProductDetailsParams {
    final List<Product> productList;

    QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            Set<String> types = new HashSet<>();
            for (Product product : productList) {
                if (!"play_pass_subs".equals(product.productType)) {
                    types.add(product.productType);
                }
            }
            if (types.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            return new QueryProductDetailsParams(new ArrayList<>(productList));
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
                return new Product(productId, productType);
            }
        }
    }
}
