package com.velroza.regularly.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the user owns, as the store reported them
 */
public class Inventory {

    /** Owned purchases by product id */
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * Adds an owned purchase
     * @param purchase The purchase
     */
    void addPurchase(Purchase purchase) {
        // Keyed by product id: a second purchase of the same product replaces the first, so only
        // the last one added is kept.
        purchases.put(purchase.getProductId(), purchase);
    }

    /**
     * Returns the owned purchase of a product
     * @param productId Product id
     * @return The purchase, or null when the product is not owned
     */
    public Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }
}
