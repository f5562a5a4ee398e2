package com.velroza.regularly;

import android.widget.Toast;

import com.velroza.regularly.billing.BillingResult;
import com.velroza.regularly.billing.ConsumeListener;
import com.velroza.regularly.billing.Purchase;

/**
 * Listener for continuing with the GUI after donation purchase consumption completes
 */
class ConsumeFinishedListener implements ConsumeListener {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /**
     * Constructs a new listener instance
     * @param activity Reference to the activity for access to its data
     */
    ConsumeFinishedListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        // The toast is shown only when consumption succeeded and billing is still set up.
        if (activity.billingHelper != null && result.isSuccess()) {

            // Notify the user of the successful purchase
            Toast.makeText(activity, R.string.donatedialog_received, Toast.LENGTH_LONG).show();
        }
    }
}
