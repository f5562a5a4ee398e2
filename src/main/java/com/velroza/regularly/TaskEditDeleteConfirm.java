package com.velroza.regularly;

import android.content.DialogInterface;

class TaskEditDeleteConfirm implements DialogInterface.OnClickListener {

    final TaskEdit taskEdit;

    TaskEditDeleteConfirm(TaskEdit edit) {
        taskEdit = edit;
    }

    /**
     * Whether the task is deleted is left to deleteIfDiscardable. The activity finishes either
     * way.
     */
    public void onClick(DialogInterface dialog, int id) {
        taskEdit.deleteIfDiscardable();
        dialog.dismiss();
        taskEdit.finish();
    }
}
