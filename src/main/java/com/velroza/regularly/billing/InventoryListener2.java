package com.velroza.regularly.billing;

/**
 * Listener told when an inventory query has finished
 */
public interface InventoryListener2 {

    /**
     * Called on the main thread when an inventory query has finished
     * @param result Whether the query succeeded
     * @param inventory The owned products, or null when the query failed
     */
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
