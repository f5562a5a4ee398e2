package com.velroza.regularly;

import android.content.DialogInterface;

/**
 * Dialog button listener that simply dismisses the dialog when clicked
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for clearing its dialog reference */
    final TaskListActivity activity;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for clearing its dialog reference
     */
    DismissDialogListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the activity's dialog reference after dismissing keeps it from holding a closed
        // dialog.
        dialog.dismiss();
        activity.dialog = null;
    }
}
