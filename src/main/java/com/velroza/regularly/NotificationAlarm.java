package com.velroza.regularly;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Broadcast receiver that builds task-due notifications, either one per task or grouped into a
 * single notification, and records when it last ran.
 */
public class NotificationAlarm extends BroadcastReceiver {

	private Context context;

	// Main notification manager
	private NotificationManager notificationManager;

	// Intent for asking confirmation
	private Intent dialogIntent;

	// Intent for viewing list of tasks
	private Intent taskListIntent;
	
	private TaskDao taskStore;
	
	private String ringtone;
	private boolean vibrate;
	private int lightColour;
	boolean autoCancel;
	boolean actionOpensDialog;
	boolean groupNotifications;
	private int smallIcon;
	private int notificationId;
	
	// Number of tasks that need attention
	private int taskCount = 0;
	
	// List of texts to go with each task (one per line)
	private ArrayList taskTexts = new ArrayList();

	// List of task IDs to go with each task (one per line)
	private ArrayList taskIds = new ArrayList();

	// Last notification text generated
	private String lastTaskText = "";
	
	// Text shown while the notification is collapsed
	private String summaryText = "";

	// List of colourful texts to go with each task (one per line)
	private ArrayList colourfulTexts = new ArrayList();
	
	// Last colourful notification text generated
	private String lastColourfulText = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so showNotification can reach resources after onReceive sets it; every field here
		// is reset on each broadcast before use.
		this.context = context;

		DatabaseManager db = DatabaseManager.getInstance(context);
		taskStore = new TaskDao(db);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		RegularlyPreferences.applyLocale(this.context.getResources(), prefs);

		// Record that we ran
		SharedPreferences.Editor edit = prefs.edit();
        // Written before the enabled check, so the run is recorded even when notifications are
        // switched off.
        edit.putLong("last_alarm", DateTime.now().getMillis());
        edit.commit();

        // Stop now if we're not enabled
		if (!prefs.getBoolean("notifications_enabled", false))
			return;
		
		final String notificationDefaultTime = prefs.getString("notifications_time", "");
		final int frequencyNumerator = prefs.getInt("notifications_frequency_numerator", 0);
		
		// List preferences store their choice as a string index; "0" selects the option and any
		// other value, including the "-1" default, leaves it off.
		groupNotifications = prefs.getString("notifications_grouping", "-1").equals("0");
		autoCancel = prefs.getString("notifications_autocancel", "-1").equals("0");
		actionOpensDialog = prefs.getString("notifications_action", "-1").equals("0");
		if (prefs.getString("notifications_icon", "-1").equals("1"))
			smallIcon = R.drawable.ic_stat_notify_due_colour;
		else 
			smallIcon = R.drawable.ic_stat_notify_due;
		ringtone = prefs.getString("notifications_ringtone", "");
		vibrate = prefs.getBoolean("notifications_vibration", false);
		// The stored index selects an entry of the colour array, so it must stay within that
		// array's bounds.
		int lightColourId = Integer.parseInt(prefs.getString("notifications_light", "0"));
		lightColour = Color.parseColor(context.getResources().getStringArray(R.array.notifications_light_colours_array)[lightColourId]);
		String colourRange = prefs.getString("theme_colour_range", "-1");
		
		// Set up intent for task list
		taskListIntent = new Intent(context, TaskListActivity.class);
		taskListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Set up intent for notification dialog
		dialogIntent = new Intent(context, NotificationDialogActivity.class);
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Get notification manager, load per-intent notification IDs
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Work out what notification we're sending this time and get the preference
		// for it
		notificationId = intent.getIntExtra("notification_id", -1);
		// An alarm without its own time falls back to the default notification time, so only tasks
		// at that time are matched.
		String timeFilter = intent.getStringExtra("notification_time");
		if (timeFilter == null)
			timeFilter = notificationDefaultTime;
		
		List tasks = taskStore.getTasks(prefs);
		
		LocalDate today = LocalDate.now();

		// Start with nothing collected: the host may deliver each alarm to the same receiver
		taskCount = 0;
		taskTexts = new ArrayList();
		taskIds = new ArrayList();
		summaryText = "";
		colourfulTexts = new ArrayList();

        for (Iterator iter = tasks.iterator(); iter.hasNext(); ) {
			Task task = (Task)iter.next();

			// If we're not grouping, then reset details before processing 
			// first task
			if (!groupNotifications) {
				// Without grouping, each task starts a fresh notification, so counters and texts
				// from the previous task are discarded.
				taskCount = 0;
				taskTexts = new ArrayList();
				taskIds = new ArrayList();
				lastTaskText = "";
				summaryText = "";
				colourfulTexts = new ArrayList();
				lastColourfulText = "";
			}

			// Skip if task's next period is empty - nothing to notify about
			int period = task.getPeriod();
			// Tasks with no period, or whose next due date is still after today, are not
			// outstanding and are not counted.
			if (period == 0 || task.getNextDue().isAfter(today))
				continue;

    		// Increment the number of tasks that we're looking at
			taskCount++;

			// Only tasks with notifications enabled are notified
			if (!task.isNotificationsEnabled())
				continue;

			// Skip if the task's notification time doesn't match the time we're to send it at
			String notificationTaskTime = task.hasNotificationTime() ? task.getNotificationTimeText() : notificationDefaultTime;
			// Only tasks whose notification time equals this alarm's time are notified, so each
			// alarm handles its own slot.
			if (!notificationTaskTime.equals(timeFilter))
				continue;

			// Calculate number of days between repeat notifications
			int notificationRepeatDays = task.hasNotificationPeriod() ? task.getNotificationPeriod() : NotificationFrequencyPreference.divideRoundUp(period * frequencyNumerator, 1000);

			// If we've already notified recently then skip
			LocalDate lastNotified = task.getLastNotified();
			// The repeat interval comes from the task or from the frequency fraction per thousand,
			// rounded up: a 30-day period at 250 gives 8 days.
			if (lastNotified != null && Task.daysBetween(today, lastNotified) < notificationRepeatDays)
				continue;
						
			// Add this task's name and next due time to the quiet notification
			if (taskIds.size() > 0)
				summaryText += "; ";
			// Ids are added in the same order as the texts so showNotification can pair them.
			taskIds.add(task.getId());
			lastTaskText = String.format(context.getResources().getString(R.string.tasksnotify_format), task.getName(), task.getNextDueRelativeText(context));
			taskTexts.add(lastTaskText);
			summaryText += lastTaskText;
			
			// Add this task's name and next due time to the colourful notification 
			lastColourfulText = String.format(context.getResources().getString(R.string.tasksnotify_format_colourful), task.getName(), task.getNextDueRelativeText(context), Integer.valueOf(task.getStatusColor(colourRange) & 0xffffff));
			colourfulTexts.add(lastColourfulText);

			
			// Update the last notification time
			task.setLastNotified(today);
			// Saved straight away so a later alarm on the same day sees the task as already
			// notified.
			taskStore.updateTask(task);

	   		// Stop and send this notification immediately rather than grouping
			if (!groupNotifications)
				showNotification();
		}
        
        // If grouping, combine all outstanding tasks into one notification at
        // the end and send it.  If not grouping then the last task that we sent
        // was already notified.
        if (groupNotifications)
        	showNotification();
	}
	
	/**
	 * Posts one notification from the collected texts and ids; does nothing when no task
	 * qualified.
	 */
	public void showNotification() {
		int count = taskTexts.size();
		long[] taskIdArray = new long[count];
		for (int i = 0; i<count; i++) {
			taskIdArray[i] = (Long)taskIds.get(i);
		}
		if (count!=0)
		{
			int postedNotificationId;
			String tickerText;
			if (groupNotifications) {
				postedNotificationId = notificationId;
				tickerText = String.format(context.getResources().getString(R.string.tasksnotifyticker_format), context.getResources().getQuantityString(R.plurals.numberOfTaskNotifications, count, count));
			} else {
				// Per-task notifications use the negated task id, keeping them apart from the
				// group notification's id and each other.
				postedNotificationId = (int) -taskIdArray[0];
				tickerText = String.format(context.getResources().getString(R.string.tasksnotifyticker_format), summaryText);
			}
			String titleText = String.format(context.getResources().getString(R.string.tasksnotifytitle_format), context.getResources().getQuantityString(R.plurals.numberOfTasks, count, count));
			String actionTitle = context.getResources().getQuantityString(R.plurals.performmultitasksaction_titleformat, count, count);
			String taskCountText = context.getResources().getQuantityString(R.plurals.tasksnotifysummary_format, taskCount, taskCount);
			// taskCount includes outstanding tasks not notified this time, so the extra is
			// mentioned in the collapsed text.
			if (taskCount > count)
				summaryText += " " + taskCountText;
			
	    	taskListIntent.putExtra("com.velroza.regularly.tasksnotifyidarray", taskIdArray);
			// The notification id is also the request code, so each notification keeps its own
			// pending intent while FLAG_UPDATE_CURRENT refreshes its extras.
			PendingIntent pendingTaskListIntent = PendingIntent.getActivity(context, postedNotificationId, taskListIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    	dialogIntent.putExtra("com.velroza.regularly.tasksnotifyidarray", taskIdArray);
	    	dialogIntent.putExtra("com.velroza.regularly.notificationid", postedNotificationId);
			PendingIntent pendingDialogIntent = PendingIntent.getActivity(context, postedNotificationId, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			//Instantiate a Builder object.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(smallIcon)
				.setContentTitle(titleText)
				.setContentText(summaryText)  // Shown while unexpanded
				.setTicker(tickerText)
				.setContentIntent(pendingTaskListIntent)
				.addAction(R.drawable.ic_menu_accept, actionTitle, pendingDialogIntent);
			if (ringtone.length() > 0)
				notificationBuilder.setSound(Uri.parse(ringtone));
			if (vibrate)
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			if (lightColour != 0)
				notificationBuilder.setLights(lightColour, 500, 2000);
			if (autoCancel)
				notificationBuilder.setAutoCancel(true);
			if (actionOpensDialog)
				notificationBuilder.setContentIntent(pendingDialogIntent);
			else
				notificationBuilder.setContentIntent(pendingTaskListIntent);
	
			// Use notification builder to generate expanded content.
			NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle(notificationBuilder).setBigContentTitle(titleText);
			// Seven lines fit exactly; with more, six are shown and the seventh line states how
			// many remain.
			if (count == 7) {
				// If 7 lines, use all 7
				for (int i=0; i<count; i++) {
					inbox.addLine(Html.fromHtml((String)colourfulTexts.get(i)));
				}
			} else {
				int line;
				// Add up to the first 6 lines
				for (line=0; line<6 && line<count; line++) {
					inbox.addLine(Html.fromHtml((String)colourfulTexts.get(line)));
				}
				// If more, add remaining count
				if (count > line) {
					inbox.addLine(String.format(context.getResources().getString(R.string.tasksnotifyextra_format), context.getResources().getQuantityString(R.plurals.numberOfExtraTaskNotifications, count-line, count-line)));
				}
			}
			
			// If there's more tasks, then show a suffix
			if (taskCount > count)
				inbox.setSummaryText(taskCountText);
	
			//Pass the Notification to the NotificationManager:
			notificationManager.notify(postedNotificationId, inbox.build());
		}
	}	
}
