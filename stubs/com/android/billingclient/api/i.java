// A plain stand-in for the billing library's purchase-flow parameters (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * The parameters of a purchase flow: the details of the product to buy.
 */
public final class i {

    final p productDetails;

    private i(p productDetails) {
        this.productDetails = productDetails;
    }

    public static Builder l() {
        return new Builder();
    }

    public static final class Builder {

        private p productDetails;

        private Builder() {
        }

        public Builder a(p productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        public i a() {
            return new i(productDetails);
        }
    }
}
