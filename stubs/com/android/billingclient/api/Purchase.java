// A plain stand-in for the billing library's purchase (com.android.billingclient.api): the store's
// billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.List;

/**
 * A purchase of one product: its id, token, state (1 purchased) and whether it was acknowledged.
 */
public final class Purchase {

    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private boolean acknowledged;

    Purchase(String sku, String purchaseToken, int purchaseState) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * The real purchase never changes once built; here acknowledging flips this flag on the object
     * Store keeps.
     */
    void acknowledge() {
        acknowledged = true;
    }

    /** The answer of a purchase query. */
    public static final class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
