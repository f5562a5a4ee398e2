package com.velroza.regularly;

import com.velroza.regularly.billing.BillingResult;
import com.velroza.regularly.billing.SetupListener;

/**
 * Listener for continuing with the GUI after billing setup completes
 */
class SetupFinishedListener implements SetupListener {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /**
     * Constructs a new listener instance
     * @param activity Reference to the activity for access to its data
     */
    SetupFinishedListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        // Note whether or not billing setup is successful
        activity.billingAvailable = result.isSuccess();

        // Check billing inventory if billing setup is available
        if (activity.billingAvailable && activity.billingHelper != null) {
            activity.billingHelper.queryInventoryAsync(activity.entryChangeListener);
        }
    }
}
