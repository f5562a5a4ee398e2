package com.velroza.regularly.billing;

/**
 * Listener told when a purchase flow has finished
 */
public interface InventoryListener {

    /**
     * Called on the main thread when a purchase flow has finished
     * @param result Whether the purchase went through
     * @param purchase The purchase made, or null when it failed
     */
    public void onPurchaseFinished(BillingResult result, Purchase purchase);
}
