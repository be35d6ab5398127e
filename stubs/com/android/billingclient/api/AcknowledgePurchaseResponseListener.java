// A plain stand-in for the billing library's acknowledgement listener (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * Told the result of an acknowledgement.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
