package com.velroza.regularly;

import android.content.DialogInterface;

/**
 * Listener for dismissing a dialog on a button click
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for clearing its dialog reference */
    final TaskListActivity activity;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for clearing its dialog reference
     */
    CancelDialogListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog and clears the activity's reference to it.
        dialog.dismiss();
        activity.dialog = null;
    }
}
