/*
 * Opens the task list for the notified tasks. It builds an intent carrying their ids, wraps it in
 * a PendingIntent keyed by the activity's notification id, sends it, then dismisses the dialog.
 */
package com.velroza.regularly;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

class ViewTasksListener implements DialogInterface.OnClickListener {
	final NotificationDialogActivity activity;
	private final long[] taskIds;
	
	ViewTasksListener(final NotificationDialogActivity activity, final long[] taskIds) {
		this.activity = activity;
		this.taskIds = taskIds;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Intent taskListIntent = new Intent(activity, TaskListActivity.class);
		taskListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		taskListIntent.putExtra("com.velroza.regularly.tasksnotifyidarray", taskIds);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so the newest id array is delivered.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, activity.notificationId, taskListIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
