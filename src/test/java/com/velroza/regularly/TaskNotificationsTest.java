/*
 * Drives the task edit screen under Robolectric through its notifications menu dialog and checks
 * what reaches the database and what a recreation keeps. Each test stores a task through TaskDao,
 * opens TaskEdit with the task's id as the "_id" extra, clicks the notifications menu item and
 * works the latest dialog shown. The main looper is idled after each click, so queued dialog work
 * runs before the next step reads a dialog. findTimePicker searches the nested time dialog's view
 * tree for its picker.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velroza.pickerscompat.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task's own notification settings, set from its screen's menu.
 */
public class TaskNotificationsTest extends AppTest {

    /**
     * Unticking the default time, picking 18:45 in the time picker and unticking the default
     * repeat for every 3 days saves that time and period with the task
     */
    @Test
    public void ownTimeAndRepeatAreSavedWithTask() {
        // Notifications on in the settings, which store their defaults when first shown
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        // The flag is written after the defaults, so the default value does not replace it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notifications_enabled", true).commit();
        TaskDao taskStore = new TaskDao(DatabaseManager.getInstance(context));
        Task task = new Task(taskStore);
        task.setName("Water plants");
        task.setPeriod(7);
        // The task is stored before the screen opens, because the screen is opened by the task's
        // id.
        taskStore.updateTask(task);
        ActivityController<TaskEdit> controller = Robolectric.buildActivity(TaskEdit.class,
                new Intent(context, TaskEdit.class).putExtra("_id", task.getId())).setup();

        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_notifications));
        // The dialog appears only once the looper runs, so idling must come before taking the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.customtimeenabled_checkbox).performClick();
        // With the default time unticked, tapping the time text opens a second dialog holding the
        // time picker.
        dialog.findViewById(R.id.customtime_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is looked up by type, so the whole decor view is searched.
        TimePicker picker = findTimePicker(timeDialog.getWindow().getDecorView());
        picker.setHour(18);
        picker.setMinute(45);
        // Confirming closes the time dialog, and the next steps go back to the notification dialog
        // held in dialog.
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.customperiodenabled_checkbox).performClick();
        ((SeekBar) dialog.findViewById(R.id.customperiod_seekbar)).setProgress(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();

        Task saved = taskStore.getTask(task.getId());
        // The fallbacks make a missing setting fail with a readable difference instead of reading
        // unset fields.
        assertEquals("18:45", saved.hasNotificationTime() ? saved.getNotificationTimeText() : "default");
        assertEquals(3, saved.hasNotificationPeriod() ? saved.getNotificationPeriod() : 0);
    }

    /**
     * After a rotation the dialog of a task with notifications off, its own time and a 20-day
     * repeat of 30 still offers 1 to 30 days, and its repeat stays disabled
     */
    @Test
    public void rotatedDialogKeepsRangeAndEnabledStates() {
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        TaskDao taskStore = new TaskDao(DatabaseManager.getInstance(context));
        Task task = new Task(taskStore);
        task.setName("Clean gutters");
        task.setPeriod(30);
        task.setNotificationsEnabled(false);
        task.setHasNotificationTime(true);
        task.setNotificationHour(18);
        task.setNotificationMinute(30);
        task.setHasNotificationPeriod(true);
        task.setNotificationPeriod(20);
        taskStore.updateTask(task);
        ActivityController<TaskEdit> controller = Robolectric.buildActivity(TaskEdit.class,
                new Intent(context, TaskEdit.class).putExtra("_id", task.getId())).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menu_notifications);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity acts as a rotation; after idling, the latest dialog is the one
        // shown by the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar repeat = ShadowDialog.getLatestDialog().findViewById(R.id.customperiod_seekbar);
        // The period of 30 days maps to a max of 29, and the 20-day repeat to progress 19, keeping
        // the one-day offset.
        assertEquals(29, repeat.getMax());
        assertEquals(19, repeat.getProgress());
        // The task has notifications off, so its repeat seek bar is expected to stay disabled.
        assertFalse(repeat.isEnabled());
    }

    /** Returns the time picker below the given view, or null */
    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        // The instanceof test guards the cast; a view that is not a group skips the loop, and the
        // first match depth-first is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker picker = findTimePicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }
}
