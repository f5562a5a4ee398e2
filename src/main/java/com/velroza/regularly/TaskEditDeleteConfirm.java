/*
 * Confirm button for deleting: deletes the task through the editor, closes the dialog, then
 * finishes the editor activity, in that order.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class TaskEditDeleteConfirm implements DialogInterface.OnClickListener {

    final TaskEdit taskEdit;

    TaskEditDeleteConfirm(TaskEdit edit) {
        taskEdit = edit;
    }

    /**
     * Deletes the task and finishes the activity.
     */
    public void onClick(DialogInterface dialog, int id) {
        taskEdit.deleteTask();
        dialog.dismiss();
        taskEdit.finish();
    }
}
