package com.velroza.regularly;

import android.content.DialogInterface;

import com.actionbarsherlock.view.ActionMode;

class TaskEditDeleteListener implements DialogInterface.OnClickListener {

    final TaskEdit taskEdit;
    
    TaskEditDeleteListener(TaskEdit taskEdit, boolean deleteAll, long[] checkedIds, ActionMode mode) {
        this.taskEdit = taskEdit;
        this.deleteAll = deleteAll;
        this.checkedIds = checkedIds;
        this.mode = mode;
    }

    final private boolean deleteAll;
    final private long[] checkedIds;
    final private ActionMode mode;

    /**
     * deleteAll removes every log entry of the task; otherwise only the checked ids are removed.
     * The action mode ends before the log and display reload.
     */
    public void onClick(DialogInterface dialog, int id) {
        if(deleteAll)
            taskEdit.logStore.deleteEntriesForTask(taskEdit.task.getId().longValue());
        else {
            for(long entryId : checkedIds) {
                taskEdit.logStore.deleteEntry(Long.valueOf(entryId));
            }
        }
        mode.finish();
        taskEdit.reloadLog();
        taskEdit.updateDisplay();
        dialog.dismiss();
    }
}
