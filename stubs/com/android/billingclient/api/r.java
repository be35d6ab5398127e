// A plain stand-in for the billing library's product-details query parameters
// (com.android.billingclient.api): the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.List;

/**
 * The parameters of a product-details query: the product ids and their type. Built by {@link s}.
 */
public final class r {

    final List<String> productIds;
    final String type;

    r(List<String> productIds, String type) {
        this.productIds = productIds;
        this.type = type;
    }

    public static s c() {
        return new s();
    }
}
