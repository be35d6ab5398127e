// A plain stand-in for the billing library's client (com.android.billingclient.api): the store's
// billing service can't be had here, so the client answers from the in-memory Store (the test hook).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing client. Every answer is a synchronous call to the listener passed in, from the
 * in-memory {@link Store}, which is empty unless a test fills it.
 */
public final class BillingClient {

    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** A builder; there is no service to bind, so the context is not kept. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Sets up the connection; there is no service to reach, so it answers OK. */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    /** The purchases the user owns of the given type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (Store.IN_APP.equals(skuType))
            return new Purchase.PurchasesResult(Store.ownedPurchases());
        return new Purchase.PurchasesResult(new ArrayList<>());
    }

    /** Acknowledges an owned purchase (OK); a token the store does not know answers 8, item not owned. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = Store.purchaseByToken(params.purchaseToken);
        if (purchase == null) {
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.ITEM_NOT_OWNED));
            return;
        }
        purchase.acknowledge();
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK));
    }

    /**
     * Runs the purchase flow, answered through the purchase-updates listener: a product that is not
     * listed answers 4 (item unavailable), an owned one 7 (item already owned). No payment can be
     * made here, so a listed product that is not owned answers 1 (user cancelled) and stays unpaid.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen appears. The real client returns a
        // BillingResult from this call, but this one returns nothing and answers only through the
        // listener.
        SkuDetails details = params.skuDetails;
        if (details == null || Store.listedProduct(details.productId()) == null) {
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResult.ITEM_UNAVAILABLE), null);
        } else if (Store.ownedPurchase(details.productId()) != null) {
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResult.ITEM_ALREADY_OWNED), null);
        } else {
            purchasesListener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
        }
    }

    /** Answers the details of the listed products among those asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        if (Store.IN_APP.equals(params.type)) {
            for (String productId : params.productIds) {
                SkuDetails details = Store.listedProduct(productId);
                if (details != null)
                    found.add(details);
            }
        }
        listener.onSkuDetailsResponse(found);
    }

    public static final class Builder {

        private boolean pendingPurchases;
        private PurchasesUpdatedListener purchasesListener;

        private Builder() {
        }

        /** Enables pending purchases, which the client requires, as the real one does. */
        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public BillingClient build() {
            if (!pendingPurchases)
                throw new IllegalStateException("Pending purchases are not enabled");
            return new BillingClient(purchasesListener);
        }
    }
}
