/*
 * Records each notified task as performed today. For every id whose task still exists, it creates
 * a log entry dated today, refreshes the task's last-performed value from the log and saves the
 * task. After the loop the database is flagged dirty and widgets are refreshed once.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

import org.joda.time.LocalDate;

class MarkPerformedListener implements DialogInterface.OnClickListener {
	final NotificationDialogActivity activity;
	private final long[] taskIds;
	
	MarkPerformedListener(final NotificationDialogActivity activity, final long[] taskIds) {
		this.activity = activity;
		this.taskIds = taskIds;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		DatabaseManager dbManager = DatabaseManager.getInstance(activity);
		TaskDao taskDao = new TaskDao(dbManager);
		LogHelper logHelper = new LogHelper(dbManager);
		LocalDate today = LocalDate.now();
		for (final long id : taskIds) {
			Task task = taskDao.getTask(id);
			// A task deleted since it was notified is skipped.
			if (task == null) continue;
			new LogEntry(logHelper, today, task);
			task.refreshLastPerformed(logHelper);
			taskDao.updateTask(task);
		}
		dbManager.setDirty(true);
		TaskListActivity.refreshWidgets(activity);
		dialog.dismiss();
	}
}
