/*
 * Reschedules the app's alarms by calling TaskListActivity.scheduleAlarms with true whenever this
 * receiver gets any broadcast.
 */
package com.velroza.regularly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	   TaskListActivity.scheduleAlarms(context, true);
	}
}
