// A plain stand-in for the billing library's acknowledge parameters (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * The parameters of an acknowledgement: the token of the purchase to acknowledge.
 */
public final class a {

    final String purchaseToken;

    private a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {

        private String purchaseToken;

        private Builder() {
        }

        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a a() {
            return new a(purchaseToken);
        }
    }
}
