/*
 * Dialog button handler that only dismisses the dialog it belongs to, with no other effect.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class TaskEditDismiss implements DialogInterface.OnClickListener {
    final TaskEdit taskEdit;
    
    TaskEditDismiss(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
