package com.velroza.regularly.billing;

/**
 * Tells an inventory listener the result of a query, posted to the main thread
 */
class InventoryResultRunnable implements Runnable {

    /** Listener to tell */
    private final InventoryListener2 listener;

    /** Result of the query */
    private final BillingResult result;

    /** The owned products, or null when the query failed */
    private final Inventory inventory;

    /**
     * Constructs a new runnable
     * @param listener Listener to tell
     * @param result Result of the query
     * @param inventory The owned products, or null when the query failed
     */
    InventoryResultRunnable(InventoryListener2 listener, BillingResult result,
            Inventory inventory) {
        this.listener = listener;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        // The inventory is passed on even when null, so the listener must check the result before
        // using it. Delivery is on the main thread only when this is posted there.
        listener.onQueryInventoryFinished(result, inventory);
    }
}
