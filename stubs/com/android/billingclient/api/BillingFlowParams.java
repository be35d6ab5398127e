// A plain stand-in for the billing library's purchase-flow parameters (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * The parameters of a purchase flow: the details of the product to buy.
 */
public final class BillingFlowParams {

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
