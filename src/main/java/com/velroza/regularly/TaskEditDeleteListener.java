package com.velroza.regularly;

import android.content.DialogInterface;

import com.actionbarsherlock.view.ActionMode;

class TaskEditDeleteListener implements DialogInterface.OnClickListener {

    final TaskEdit taskEdit;
    
    TaskEditDeleteListener(TaskEdit taskEdit2, boolean singleItem, long[] checkedIds, ActionMode mode) {
        taskEdit = taskEdit2;
        firstParam = singleItem;
        secondParam = checkedIds;
        thirdParam = mode;
    }

    final private boolean firstParam;
    final private long[] secondParam;
    final private ActionMode thirdParam;

    /**
     * singleItem removes every log entry of the task; otherwise only the checked ids are removed.
     * The action mode ends before the log and display reload.
     */
    public void onClick(DialogInterface dialog, int id) {
        if(firstParam)
            taskEdit.logStore.deleteEntriesForTask(taskEdit.task.getId().longValue());
        else {
            for(long i : secondParam) {
                taskEdit.logStore.deleteEntry(Long.valueOf(i));
            }
        }
        thirdParam.finish();
        taskEdit.reloadLog();
        taskEdit.updateDisplay();
        dialog.dismiss();
    }
}
