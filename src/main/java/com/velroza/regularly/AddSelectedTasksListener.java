/*
 * Dialog button handler that asks the predefined-tasks activity to add the selected tasks, then
 * dismisses the dialog.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class AddSelectedTasksListener implements DialogInterface.OnClickListener {
    final AddPredefinedTasks activity;
    
    AddSelectedTasksListener(AddPredefinedTasks activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.addSelectedTasks();
        dialog.dismiss();                    
    }
}
