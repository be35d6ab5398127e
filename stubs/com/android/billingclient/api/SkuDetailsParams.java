// A plain stand-in for the billing library's product-details query parameters
// (com.android.billingclient.api): the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a product-details query: the product ids and their type.
 */
public final class SkuDetailsParams {

    final List<String> productIds;
    final String type;

    SkuDetailsParams(List<String> productIds, String type) {
        this.productIds = productIds;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds the parameters of a product-details query.
     */
    public static final class Builder {

        private List<String> productIds = new ArrayList<>();
        private String type;

        Builder() {
        }

        public Builder setSkusList(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(productIds, type);
        }
    }
}
