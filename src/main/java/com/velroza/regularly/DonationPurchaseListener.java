package com.velroza.regularly;

import android.widget.Toast;

import com.velroza.regularly.billing.BillingResult;
import com.velroza.regularly.billing.InventoryListener;
import com.velroza.regularly.billing.Purchase;

/**
 * Listener for handling the result of a donation purchase
 */
class DonationPurchaseListener implements InventoryListener {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /**
     * Constructs a new listener instance
     * @param activity Reference to the activity for access to its data
     */
    DonationPurchaseListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // A null helper means billing has been torn down, so the result is ignored.
        if (activity.billingHelper != null) {
            if (result.isFailure()) {

                // Warn the user about the failed purchase
                Toast.makeText(activity, R.string.donatedialog_unsuccessful, Toast.LENGTH_LONG)
                        .show();
            } else {

                // Consume the purchase
                activity.billingHelper.consumeAsync(purchase, activity.syncListener);
            }
        }
    }
}
