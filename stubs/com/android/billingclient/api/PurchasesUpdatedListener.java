// A plain stand-in for the billing library's purchase-updates listener (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the result of a purchase flow, with the purchases it made (null when it made none).
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
