package com.velroza.regularly;

import android.content.DialogInterface;

import com.actionbarsherlock.view.ActionMode;

import org.joda.time.LocalDate;

/**
 * Confirmation dialog listener for marking one or more tasks as done today
 */
class LogTasksTodayListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for access to its data and dialog reference */
    final TaskListActivity activity;

    /** IDs of the tasks to mark as done */
    private final long[] taskIds;

    /** Reference to action mode to finish afterwards */
    private final ActionMode actionMode;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for access to its data and dialog reference
     * @param taskIds IDs of the tasks to mark as done
     * @param actionMode Action mode to finish afterwards
     */
    LogTasksTodayListener(TaskListActivity activity, long[] taskIds, ActionMode actionMode) {
        this.activity = activity;
        this.taskIds = taskIds;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Log the tasks as done today and update their last performed date
        LocalDate today = LocalDate.now();
        // Each task gets a log entry for today, and its last performed date is recomputed from the
        // log before it is saved.
        for (long taskId : taskIds) {
            Task task = activity.taskStore.getTask(taskId);
            // The LogEntry object is not kept. Only what its constructor does through logHelper
            // takes effect.
            new LogEntry(activity.logHelper, today, task);
            task.refreshLastPerformed(activity.logHelper);
            // The task is saved only after its last performed date has been refreshed from the new
            // entry.
            activity.taskStore.updateTask(task);
        }

        // Clear the action mode
        actionMode.finish();

        // Refresh the list
        activity.refreshAll();

        // Dismiss the dialog
        dialog.dismiss();
        // The activity's reference is cleared so it no longer points at a dismissed dialog.
        activity.dialog = null;
    }
}
