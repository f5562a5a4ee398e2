/*
 * Publishes due tasks to DashClock. Tasks with a nonzero period whose next due date is today or
 * earlier are counted and listed one per line, and the count is shown as the status. When nothing
 * is due, it publishes null.
 */
package com.velroza.regularly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

public class RegularlyDashClockExtension extends DashClockExtension {
  
  @Override
  protected void onUpdateData(int reason) {
      DatabaseManager db = DatabaseManager.getInstance(this);
      TaskDao taskStore = new TaskDao(db);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      RegularlyPreferences.applyLocale(getResources(), prefs);
      String ordering = prefs.getString("dashclock_ordering", "-1");

      List<Task> taskList = taskStore.getTasks(prefs);
      // Ordering "1" reverses the list returned by getTasks. Any other value keeps that list's
      // order.
      if (ordering.equals("1"))
    	  Collections.reverse(taskList);
      
      int count = 0;
      String message = "";

      LocalDate today = LocalDate.now();

      for (final Task task : taskList) {
    	  int period = task.getPeriod();
		  // Uses the same due test as NotificationAlarm, but ignores each task's notification
		  // settings and times.
		  if (period == 0 || task.getNextDue().isAfter(today))
			  continue;
    	  // A newline goes before every line except the first, so the body has no trailing break.
    	  if (count>0) message += "\n";
    	  count++;
    	  message += String.format(getResources().getString(R.string.tasksnotify_format), task.getName(), task.getNextDueRelativeText(this));
      }

      ExtensionData extensionData;
      
      if (count>0) {
	      extensionData = new ExtensionData()
	          .visible(true)
	          .icon(R.drawable.ic_dashclock)
	          .status(Integer.toString(count))
	          .expandedTitle(getResources().getQuantityString(R.plurals.dashclockexpandedtitle_format, count, count))
	          .expandedBody(message)
	          .clickIntent(new Intent(this, TaskListActivity.class));
      } else {
	      extensionData = null;
      }

      publishUpdate(extensionData);
  }
}
