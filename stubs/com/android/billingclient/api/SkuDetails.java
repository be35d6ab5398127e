// A plain stand-in for the billing library's product details (com.android.billingclient.api): the
// store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * The details of a listed product. Plain fields, so it goes to and from JSON with Gson.
 */
public final class SkuDetails {

    private String productId;
    private String price;
    private String description;

    SkuDetails(String productId, String price, String description) {
        this.productId = productId;
        this.price = price;
        this.description = description;
    }

    /**
     * The real class exposes this as public getSku(); here it is package-private.
     */
    final String productId() {
        return productId;
    }

    /** The price as display text. */
    public String getPrice() {
        return price;
    }

    /** The product's description. */
    public String getDescription() {
        return description;
    }
}
