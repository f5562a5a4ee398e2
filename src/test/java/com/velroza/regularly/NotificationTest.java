package com.velroza.regularly;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Due notifications: the alarms the main screen sets, the notifications they post, and logging
 * the tasks from a notification.
 */
public class NotificationTest extends AppTest {

    /** The alarm manager's shadow, holding the alarms set */
    private ShadowAlarmManager alarms;

    /** ID of a task due three days ago */
    private long water;

    /** ID of a task due today */
    private long windows;

    /**
     * Finds the alarm manager and adds two due tasks, one task not yet due and one due task with
     * notifications off
     */
    @Before
    public void addTasks() {
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        water = TaskListActivityTest.addTask(context, "Water plants", 7, 10, null);
        windows = TaskListActivityTest.addTask(context, "Clean windows", 30, 30, null);
        TaskListActivityTest.addTask(context, "Pay rent", 30, 3, null);
        TaskDao taskDao = new TaskDao(DatabaseManager.getInstance(context));
        Task quiet = taskDao.getTask(
                TaskListActivityTest.addTask(context, "Defrost freezer", 60, 70, null));
        quiet.setNotificationsEnabled(false);
        taskDao.updateTask(quiet);
    }

    /** Turns notifications on at 09:00 in the given grouping, as the settings screen stores them */
    private void enableNotifications(String grouping) {
        // commit() writes at once, so the screen reads these values when it starts. Grouping "0"
        // gives one notification for all tasks, "1" one per task.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("notifications_enabled", true).putString("notifications_time", "09:00")
                .putString("notifications_grouping", grouping).commit();
    }

    /** Starts the main screen from the launcher intent */
    private ActivityController<TaskListActivity> start() {
        // Started from the launcher intent, as the home screen would start it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(TaskListActivity.class, launcher).setup();
    }

    /** The alarm set for the given notification time */
    private ShadowAlarmManager.ScheduledAlarm alarmAt(String time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are told apart only by the notification_time extra of their pending intent.
            if (time.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification_time"))) {
                return alarm;
            }
        }
        // Null when no alarm is set for the time. fire() then throws a NullPointerException.
        return null;
    }

    /** Fires the alarm set for the given time and returns the notifications posted since the last call */
    private List<Notification> fire(String time) throws Exception {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the list returned holds only those from this alarm.
        manager.cancelAll();
        alarmAt(time).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    /** The expanded lines of a notification */
    private static List<String> lines(Notification notification) {
        List<String> lines = new ArrayList<String>();
        // Throws if the notification has no expanded lines.
        for (CharSequence line : notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) {
            lines.add(line.toString());
        }
        return lines;
    }

    /** The title of a notification */
    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** Opens the activity that the notification's Log action starts */
    private NotificationDialogActivity openLogAction(Notification notification) throws Exception {
        // The first action is taken to be Log.
        notification.actions[0].actionIntent.send();
        // The pending intent only records the start. The dialog activity is then built by hand
        // from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotificationDialogActivity activity = Robolectric.buildActivity(NotificationDialogActivity.class,
                started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The main screen sets a daily alarm at the default time; when it fires, one grouped
     * notification lists the two due tasks, but not the task not yet due nor the one with
     * notifications off
     */
    @Test
    public void alarmAtDefaultTimePostsOneGroupedNotification() throws Exception {
        enableNotifications("0");
        start();

        // Only the default time is in use, so exactly one alarm is set.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarmAt("09:00").triggerAtTime);
        assertEquals(9, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarmAt("09:00").interval);

        List<Notification> posted = fire("09:00");
        assertEquals(1, posted.size());
        assertEquals("2 tasks to do", title(posted.get(0)));
        // The order is part of the check: due today before overdue.
        assertEquals(Arrays.asList("Clean windows: due today", "Water plants: due 3 days ago"),
                lines(posted.get(0)));
    }

    /**
     * A task's own notification time gets its own alarm, which notifies only that task; and
     * one notification per task when so set
     */
    @Test
    public void eachAlarmNotifiesOnlyItsOwnTasks() throws Exception {
        TaskDao taskDao = new TaskDao(DatabaseManager.getInstance(context));
        Task evening = taskDao.getTask(windows);
        evening.setHasNotificationTime(true);
        evening.setNotificationHour(18);
        evening.setNotificationMinute(30);
        taskDao.updateTask(evening);
        enableNotifications("0");
        start();

        // Moving "Clean windows" to 18:30 leaves the 09:00 alarm with "Water plants" only.
        assertEquals(Arrays.asList("Water plants: due 3 days ago"), lines(fire("09:00").get(0)));
        assertEquals(Arrays.asList("Clean windows: due today"), lines(fire("18:30").get(0)));

        // One notification per task
        evening.setHasNotificationTime(false);
        // The screen is not restarted. The existing 09:00 alarm is fired again, so grouping and
        // task times are read when the alarm fires.
        taskDao.updateTask(evening);
        enableNotifications("1");
        List<Notification> posted = fire("09:00");
        // Both tasks are due at 09:00 again, one notification each.
        assertEquals(2, posted.size());
        assertEquals("1 task to do", title(posted.get(1)));
    }

    /**
     * The default time's alarm is set on first start, a time changed later gets its alarm once
     * the main screen shows again, and a reboot sets the lost alarms anew
     */
    @Test
    public void alarmsSetWhenTimeChangedLaterAndAfterBoot() {
        ActivityController<TaskListActivity> controller = start();
        // No notification settings are stored here, yet an alarm is set.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Paused before the time is changed, so resume has to pick up the new time.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("notifications_time", "07:30").commit();
        controller.resume();
        assertNotNull(alarmAt("07:30"));

        // Reboot: the alarms are gone until the boot receiver sets them again
        PendingIntent operation = alarmAt("07:30").operation;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
        context.sendBroadcast(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(alarmAt("07:30"));
    }

    /**
     * The notification's Log action opens a dialog of its tasks: Cancel logs nothing, Log logs
     * them done today and the main screen shows them so on return
     */
    @Test
    public void notificationLogButtonLogsTasks() throws Exception {
        enableNotifications("0");
        ActivityController<TaskListActivity> controller = start();
        Notification notification = fire("09:00").get(0);
        TaskDao taskDao = new TaskDao(DatabaseManager.getInstance(context));
        // Paused so that resume below reloads the list.
        controller.pause();

        NotificationDialogActivity dialogActivity = openLogAction(notification);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogActivity.isFinishing());
        // Still ten days ago, so Cancel logged nothing.
        assertEquals(LocalDate.now().minusDays(10), taskDao.getTask(water).getLastPerformed());

        dialogActivity = openLogAction(notification);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) dialog.findViewById(R.id.tasklist)).getCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialogActivity.isFinishing());
        assertEquals(LocalDate.now(), taskDao.getTask(water).getLastPerformed());
        assertEquals(LocalDate.now(), taskDao.getTask(windows).getLastPerformed());
        // One entry comes from adding the task and one from this log.
        assertEquals(2, new LogHelper(DatabaseManager.getInstance(context))
                .getEntriesForTask(taskDao.getTask(water)).size());
        controller.resume();
        // The other due tasks are now done today, so the freezer, ten days over, comes first.
        assertEquals("Defrost freezer", TaskListActivityTest.names(controller.get(), 0).get(0));
    }

    /**
     * A task deleted after it was notified is left out when the notification's tasks are logged,
     * with and without the confirmation
     */
    @Test
    public void taskDeletedSinceNotifiedIsSkipped() throws Exception {
        enableNotifications("0");
        start();
        Notification notification = fire("09:00").get(0);
        DatabaseManager db = DatabaseManager.getInstance(context);
        TaskDao taskDao = new TaskDao(db);
        // Deleted after the notification was posted, so its Log action still names the task.
        Task.deleteTask(water, taskDao, new LogHelper(db), new TaskTagDao(db));

        openLogAction(notification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalDate.now(), taskDao.getTask(windows).getLastPerformed());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("log_confirmation", false).commit();
        // With confirmation off, the activity logs and finishes without showing a dialog.
        assertTrue(openLogAction(notification).isFinishing());
        // Three entries: one from adding the task, then the dialog log, then this one.
        assertEquals(3, new LogHelper(db).getEntriesForTask(taskDao.getTask(windows)).size());
    }

    /** With log confirmation off, the notification's Log action logs its tasks at once */
    @Test
    public void logConfirmationOffLogsAtOnce() throws Exception {
        enableNotifications("0");
        start();
        Notification notification = fire("09:00").get(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("log_confirmation", false).commit();

        NotificationDialogActivity dialogActivity = openLogAction(notification);

        assertTrue(dialogActivity.isFinishing());
        // Without confirmation, a toast with the count of tasks logged is the only sign of
        // logging.
        assertEquals("2 tasks logged", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now(),
                new TaskDao(DatabaseManager.getInstance(context)).getTask(windows).getLastPerformed());
    }
}
