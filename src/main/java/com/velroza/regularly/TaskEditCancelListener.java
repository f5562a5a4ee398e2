/*
 * Dialog button handler for cancelling: it dismisses the dialog and changes nothing else.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class TaskEditCancelListener implements DialogInterface.OnClickListener {

    final TaskEdit taskEdit;
    
    TaskEditCancelListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
