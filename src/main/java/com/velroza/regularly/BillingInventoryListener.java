package com.velroza.regularly;

import com.velroza.regularly.billing.BillingResult;
import com.velroza.regularly.billing.Inventory;
import com.velroza.regularly.billing.InventoryListener2;
import com.velroza.regularly.billing.Purchase;

/**
 * Inventory listener to check for unconsumed purchases and consume them
 */
class BillingInventoryListener implements InventoryListener2 {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for access to its data
     */
    BillingInventoryListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // Nothing is consumed when the helper has been released or the inventory query failed.
        if (activity.billingHelper != null && !result.isFailure()) {

            // Check for unconsumed donations
            int[] productIds = {R.string.donation01_productid, R.string.donation03_productid,
                    R.string.donation06_productid, R.string.donation10_productid};
            for (int productId : productIds) {

                // Check if the donation is unconsumed
                Purchase purchase = inventory.getPurchase(activity.getString(productId));
                if (purchase != null) {

                    // Consume the unconsumed purchase
                    activity.billingHelper.consumeAsync(purchase, activity.syncListener);
                    // Only the first unconsumed donation found is consumed per query; any others
                    // wait for a later inventory check.
                    break;
                }
            }
        }
    }
}
