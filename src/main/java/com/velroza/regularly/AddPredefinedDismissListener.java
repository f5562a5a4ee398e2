package com.velroza.regularly;

import android.content.DialogInterface;

/**
 * Click listener that dismisses a dialog shown by the add predefined tasks activity
 */
class AddPredefinedDismissListener implements DialogInterface.OnClickListener {

    /** Reference to the activity that shows the dialog */
    final AddPredefinedTasks activity;

    /**
     * Constructs a new on-click listener instance for dismissing the dialog
     * @param activity Reference to the activity that shows the dialog
     */
    AddPredefinedDismissListener(AddPredefinedTasks activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dismiss the dialog
        dialog.dismiss();
    }
}
