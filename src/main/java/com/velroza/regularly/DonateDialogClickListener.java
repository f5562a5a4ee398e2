package com.velroza.regularly;

import android.content.DialogInterface;
import android.widget.RadioButton;

/**
 * Dialog click listener for submitting a donation purchase
 */
class DonateDialogClickListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for access to its billing helper and dialog reference */
    final TaskListActivity activity;

    /** Reference to the button for the first donation option */
    private final RadioButton donation01Button;

    /** Reference to the button for the second donation option */
    private final RadioButton donation03Button;

    /** Reference to the button for the third donation option */
    private final RadioButton donation06Button;

    /**
     * Constructs a new on-click listener instance for submitting donations
     * @param activity Reference to the main activity for access to its purchase flow finished
     * listener
     * @param donation01Button Reference to the button for the first donation option
     * @param donation03Button Reference to the button for the second donation option
     * @param donation06Button Reference to the button for the third donation option
     */
    DonateDialogClickListener(TaskListActivity activity, RadioButton donation01Button,
            RadioButton donation03Button, RadioButton donation06Button) {
        this.activity = activity;
        this.donation01Button = donation01Button;
        this.donation03Button = donation03Button;
        this.donation06Button = donation06Button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checks run in order, so the first checked button wins; when none of the three is
        // checked the fourth donation product is used by default.
        String productId = donation01Button.isChecked() ?
                activity.getString(R.string.donation01_productid) : (donation03Button.isChecked() ?
                activity.getString(R.string.donation03_productid) : (donation06Button.isChecked() ?
                activity.getString(R.string.donation06_productid) :
                activity.getString(R.string.donation10_productid)));

        // Attempt the purchase
        activity.billingHelper.launchPurchaseFlow(activity, productId, 1234567,
                activity.taskChangeListener, "");

        // Dismiss the dialog
        dialog.dismiss();
        activity.dialog = null;
    }
}
