package com.velroza.regularly;

import android.content.DialogInterface;

import com.actionbarsherlock.view.ActionMode;

/**
 * Confirmation dialog listener for deleting one or more tasks
 */
class DeleteTasksPermanentListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for access to its data and dialog reference */
    final TaskListActivity activity;

    /** IDs of the tasks to delete */
    private final long[] taskIds;

    /** Reference to action mode to finish after delete succeeds */
    private final ActionMode actionMode;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for access to its data and dialog reference
     * @param taskIds IDs of the tasks to be deleted
     * @param actionMode Action mode to finish after delete succeeds
     */
    DeleteTasksPermanentListener(TaskListActivity activity, long[] taskIds,
            ActionMode actionMode) {
        this.activity = activity;
        this.taskIds = taskIds;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Delete the selected tasks
        for (long taskId : taskIds) {
            Task.deleteTask(taskId, activity.taskStore, activity.logHelper,
                    activity.taskTagDao);
        }

        // Clear the action mode
        actionMode.finish();

        // Refresh the list
        activity.refreshAll();

        // Dismiss the dialog
        dialog.dismiss();
        activity.dialog = null;
    }
}
