/*
 * Lets the user log the tasks listed in a notification. onResume reads the notification ID and the
 * task ID array from the launching intent, may cancel that notification, and passes the IDs to
 * confirmTasks. Depending on the SDK level and the log_confirmation preference, the tasks are
 * either logged at once with a toast, or shown in a dialog whose buttons are handled by separate
 * listener classes. Dismissing that dialog finishes the activity through onDismiss.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

// Activity used for confirming tasks from the notification
public class NotificationDialogActivity extends SherlockFragmentActivity implements DialogInterface.OnDismissListener {
	/**
	 * Stays -1 when the intent carries no notification ID. It is read again on each resume.
	 */
	int notificationId = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The value "1" picks the light sans-serif variant of the transparent theme. Any other
		// value, including the default "-1", picks the plain transparent theme.
		if (prefs.getString("theme_font_weight", "-1").equals("1"))
			setTheme(R.style.RegularlyTheme_Transparent_SansSerifLight);
		else
			setTheme(R.style.RegularlyTheme_Transparent);
	    RegularlyPreferences.applyLocale(getResources(), prefs);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		notificationId = getIntent().getIntExtra("com.velroza.regularly.notificationid", -1);
		// Cancels the posted notification only when the autocancel preference is "0".
		// NotificationAlarm uses the same test to turn on auto-cancel.
		if (PreferenceManager.getDefaultSharedPreferences(this).getString("notifications_autocancel", "-1").equals("0")) {
			NotificationManager mgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancel(notificationId);
		}
		long[] taskIds = getIntent().getLongArrayExtra("com.velroza.regularly.tasksnotifyidarray");
		if (taskIds!=null) {
			confirmTasks(taskIds);
		}
	}
	
	/**
	 * Builds the dialog body: the message text on top and a list of the given tasks loaded by ID.
	 * The list is reversed before it goes into the adapter. The transparent selector stops rows
	 * from showing a highlight when touched.
	 */
	public View buildDialogView(long[] taskIds, String message) {
		// Inflate view and set message text
    	View dialogLayout = getLayoutInflater().inflate(R.layout.dialogtasklist, null);
		TextView messageControl = ((TextView)dialogLayout.findViewById(R.id.message));
		messageControl.setText(message);
    	
		// Get tasks list and set up list of all tasks
		ListView taskListView = (ListView)dialogLayout.findViewById(R.id.tasklist);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	List<Long> taskIdList = new ArrayList<Long>();
    	for (int i=0; i<taskIds.length; i++) {
    		taskIdList.add(taskIds[i]);
    	}

    	DatabaseManager db = DatabaseManager.getInstance(this);
		TaskDao taskStore = new TaskDao(db);

		// Retrieve task names and set to checklist
		List<Task> taskList = taskStore.getTasksByIds(prefs, taskIdList);
		Collections.reverse(taskList);
		taskListView.setAdapter(new DialogTaskListAdapter(this, R.layout.dialogtasklist_row, taskList));
		taskListView.setSelector(android.R.color.transparent);
		
    	return dialogLayout;	
	}
	
	public void confirmTasks(long[] taskIds) {
		// An empty array has nothing to confirm, so the activity just finishes.
		if (taskIds.length == 0) {
			finish();
			return;
		}
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Confirmation is skipped only on Jelly Bean or later and only when log_confirmation is
		// off. Each task that is found gets a log entry for today, has its last-performed date
		// recomputed from the log, and is saved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ! prefs.getBoolean("log_confirmation", true)) {
			DatabaseManager db = DatabaseManager.getInstance(this);
			TaskDao taskStore = new TaskDao(db);
			LogHelper log = new LogHelper(db);
			LocalDate today = LocalDate.now();
			for (long id : taskIds) {
				Task task = taskStore.getTask(id);
				// A task deleted since it was notified is skipped.
				if (task == null) continue;
				new LogEntry(log, today, task);
				task.refreshLastPerformed(log);
				taskStore.updateTask(task);
			}
			// The database is marked changed and the widgets are refreshed once, after the loop.
			// The toast count uses the array length, so it includes any IDs that were skipped.
			db.setDirty(true);
        	TaskListActivity.refreshWidgets(this);
	        Toast.makeText(this, getResources().getQuantityString(R.plurals.performmultitasksnoconfirm_messageformat, taskIds.length, taskIds.length), Toast.LENGTH_SHORT).show();
	        finish();
	        return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_menu_accept);
		builder.setTitle(R.string.performmultitasksdialog_title);
		// The prompt is pluralised by the number of IDs passed in, not by the number of tasks
		// found.
		builder.setView(buildDialogView(taskIds, getResources().getQuantityString(R.plurals.performmultitasksdialog_promptformat, taskIds.length, taskIds.length)));
		builder.setPositiveButton(R.string.log_button, new MarkPerformedListener(this, taskIds));
		builder.setNeutralButton(R.string.gototasklist_button, new ViewTasksListener(this, taskIds));
		builder.setNegativeButton(R.string.cancel_button, new NotificationDismissListener(this));
		AlertDialog dialog = builder.show();
		
		// Set after show(), so any way of closing the dialog finishes this activity.
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
