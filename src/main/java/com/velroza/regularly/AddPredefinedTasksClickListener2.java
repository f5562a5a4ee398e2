package com.velroza.regularly;

import android.content.DialogInterface;

class AddPredefinedTasksClickListener2 implements DialogInterface.OnClickListener {
    final AddPredefinedTasks tasks;
    
    AddPredefinedTasksClickListener2(AddPredefinedTasks predefinedTasks) {
        tasks = predefinedTasks;
    }

    /**
     * Adds the selected tasks, then closes the dialog.
     */
    public void onClick(DialogInterface dialog, int id) {
        tasks.addSelectedTasks();
        dialog.dismiss();                    
    }
}
