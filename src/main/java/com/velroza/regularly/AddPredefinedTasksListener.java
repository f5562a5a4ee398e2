package com.velroza.regularly;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button listener that opens the add predefined tasks activity
 */
class AddPredefinedTasksListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for starting the screen and clearing its dialog reference */
    final TaskListActivity activity;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for starting the screen and clearing its dialog
     * reference
     */
    AddPredefinedTasksListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Show the add predefined tasks screen
        Intent addPredefined = new Intent(activity, AddPredefinedTasks.class);
        // The predefined tasks screen is started before the dialog is dismissed and its reference
        // cleared.
        activity.startActivityForResult(addPredefined, 0);

        // Dismiss the dialog
        dialog.dismiss();
        activity.dialog = null;
    }
}
