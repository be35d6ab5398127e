// A plain stand-in for the billing library's purchase (com.android.billingclient.api): the store's
// billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * A purchase of one product: its id, token, state (1 purchased) and whether it was acknowledged.
 */
public final class m {

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    private boolean acknowledged;

    m(String productId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String a() {
        return productId;
    }

    public String b() {
        return purchaseToken;
    }

    public int c() {
        return purchaseState;
    }

    public boolean d() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
