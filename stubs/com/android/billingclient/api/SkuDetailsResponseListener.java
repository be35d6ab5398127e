// A plain stand-in for the billing library's product-details listener (com.android.billingclient.api):
// the store's billing service can't be had here; see Store.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the details of the listed products a query asked for.
 */
public interface SkuDetailsResponseListener {

    /**
     * The real callback also receives a BillingResult before the list.
     */
    void onSkuDetailsResponse(List<SkuDetails> skuDetailsList);
}
