// A plain stand-in for the billing library's result (com.android.billingclient.api): the store's
// billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * A response code: 0 OK, 1 user cancelled, 4 item unavailable, 7 item already owned,
 * 8 item not owned.
 */
public final class BillingResult {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /**
     * The real class also has a debug message and a public builder.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
