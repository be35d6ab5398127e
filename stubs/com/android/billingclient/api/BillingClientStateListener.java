// A plain stand-in for the billing library's connection listener (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

/**
 * Told the result of setting up the billing connection.
 */
public interface BillingClientStateListener {

    /**
     * The real interface also declares onBillingServiceDisconnected, which this one lacks.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
