// A plain stand-in for the store's billing service (com.android.billingclient.api): there is no
// store to reach here, so the billing client answers from this in-memory store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The test hook of the billing stand-in. The store starts empty: no product is listed and no
 * purchase is owned, so every answer is unpaid until a test's own call adds something.
 * <ul>
 * <li>{@link #listProduct} lists a product for sale: product queries return it. No payment can be
 * made here, so its purchase flow ends unpaid.</li>
 * <li>{@link #ownProduct} makes the user own a purchase of a product (state 1, not acknowledged):
 * purchase queries return it, and the purchase flow for it answers 7 (item already owned).</li>
 * <li>{@link #reset} empties the store again.</li>
 * </ul>
 * The store holds in-app ("inapp") products only.
 */
public final class Store {

    static final String IN_APP = "inapp";

    private static final Map<String, SkuDetails> listed = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    private Store() {
    }

    /** Lists a product for sale with its price text and description. */
    public static void listProduct(String productId, String price, String description) {
        listed.put(productId, new SkuDetails(productId, price, description));
    }

    /** The user owns a purchase of this product, purchased and not yet acknowledged. */
    public static void ownProduct(String productId) {
        // Real purchase tokens are opaque strings issued by the store. Here the token is derived
        // from the product id, so each product always has one fixed token.
        owned.put(productId, new Purchase(productId, "token:" + productId, 1));
    }

    /** Forgets every listed product and owned purchase. */
    public static void reset() {
        listed.clear();
        owned.clear();
    }

    static SkuDetails listedProduct(String productId) {
        return listed.get(productId);
    }

    static Purchase ownedPurchase(String productId) {
        return owned.get(productId);
    }

    static List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned.values());
    }

    static Purchase purchaseByToken(String token) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getPurchaseToken().equals(token))
                return purchase;
        }
        return null;
    }
}
