// A plain stand-in for the billing library's product-details query builder
// (com.android.billingclient.api): the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the parameters of a product-details query.
 */
public final class s {

    private List<String> productIds = new ArrayList<>();
    private String type;

    s() {
    }

    public s a(List<String> productIds) {
        this.productIds = new ArrayList<>(productIds);
        return this;
    }

    public s a(String type) {
        this.type = type;
        return this;
    }

    public r a() {
        return new r(productIds, type);
    }
}
