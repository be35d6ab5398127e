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
public final class d {

    private final o purchasesListener;

    private d(o purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** A builder; there is no service to bind, so the context is not kept. */
    public static Builder a(Context context) {
        return new Builder();
    }

    /** Sets up the connection; there is no service to reach, so it answers OK. */
    public void a(h listener) {
        listener.a(new k(k.OK));
    }

    /** The purchases the user owns of the given type. */
    public PurchasesResult a(String type) {
        if (Store.IN_APP.equals(type))
            return new PurchasesResult(Store.ownedPurchases());
        return new PurchasesResult(new ArrayList<>());
    }

    /** Acknowledges an owned purchase (OK); a token the store does not know answers 8, item not owned. */
    public void a(a params, c listener) {
        m purchase = Store.purchaseByToken(params.purchaseToken);
        if (purchase == null) {
            listener.a(new k(k.ITEM_NOT_OWNED));
            return;
        }
        purchase.acknowledge();
        listener.a(new k(k.OK));
    }

    /**
     * Runs the purchase flow, answered through the purchase-updates listener: a product that is not
     * listed answers 4 (item unavailable), an owned one 7 (item already owned). No payment can be
     * made here, so a listed product that is not owned answers 1 (user cancelled) and stays unpaid.
     */
    public void a(Activity activity, i params) {
        p details = params.productDetails;
        if (details == null || Store.listedProduct(details.productId()) == null) {
            purchasesListener.a(new k(k.ITEM_UNAVAILABLE), null);
        } else if (Store.ownedPurchase(details.productId()) != null) {
            purchasesListener.a(new k(k.ITEM_ALREADY_OWNED), null);
        } else {
            purchasesListener.a(new k(k.USER_CANCELED), null);
        }
    }

    /** Answers the details of the listed products among those asked for. */
    public void a(r params, t listener) {
        List<p> found = new ArrayList<>();
        if (Store.IN_APP.equals(params.type)) {
            for (String productId : params.productIds) {
                p details = Store.listedProduct(productId);
                if (details != null)
                    found.add(details);
            }
        }
        listener.a(found);
    }

    /** The answer of a purchase query. */
    public static final class PurchasesResult {

        private final List<m> purchases;

        PurchasesResult(List<m> purchases) {
            this.purchases = purchases;
        }

        public List<m> a() {
            return purchases;
        }
    }

    public static final class Builder {

        private boolean pendingPurchases;
        private o purchasesListener;

        private Builder() {
        }

        /** Enables pending purchases, which the client requires, as the real one does. */
        public Builder a() {
            pendingPurchases = true;
            return this;
        }

        public Builder a(o purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public d b() {
            if (!pendingPurchases)
                throw new IllegalStateException("Pending purchases are not enabled");
            return new d(purchasesListener);
        }
    }
}
