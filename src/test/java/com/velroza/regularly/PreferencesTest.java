package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its summaries, restarts, and backup and restore of the database.
 */
public class PreferencesTest extends AppTest {

    /** Runs the main looper's pending work */
    private static void idle() {
        // Clicks and dialogs post their effects to the main looper, so assertions made before this
        // runs see the state before them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a preference's row in the settings list, as the user does
     * @param screen The settings screen
     * @param key Key of the preference
     */
    @SuppressWarnings("deprecation")
    private static void tap(RegularlyPreferences screen, String key) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        // Walks the adapter's rows, where the items of nested categories are listed too. Every row
        // must hold a Preference, and the key must not be null.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (key.equals(((Preference) adapter.getItem(position)).getKey())) {
                // The position also serves as the row ID.
                list.performItemClick(adapter.getView(position, null, list), position, position);
                idle();
                return;
            }
        }
        // A key that matches no row fails the test here, so it never passes silently.
        throw new AssertionError("no preference " + key);
    }

    /** Presses a button of the dialog shown last */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The button's effect, such as a toast or a change of state, is posted and shows only
        // after this.
        idle();
    }

    /**
     * Collects the list preferences below a group
     * @param group Preference group to search
     * @param found List the list preferences are added to
     */
    private static void collectLists(PreferenceGroup group, List<ListPreference> found) {
        // Recurses into categories and sub-screens, so list preferences nested at any depth are
        // counted.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof ListPreference) {
                found.add((ListPreference) preference);
            } else if (preference instanceof PreferenceGroup) {
                collectLists((PreferenceGroup) preference, found);
            }
        }
    }

    /** Returns the number of tasks in the database */
    private int taskCount() {
        return new TaskDao(DatabaseManager.getInstance(context))
                .getTasks(PreferenceManager.getDefaultSharedPreferences(context)).size();
    }

    /**
     * Opening settings shows each list preference's stored choice as its summary (percent signs
     * intact) and the notification time; picking another choice updates the summary.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void openingSettingsShowsEachListSummary() {
        RegularlyPreferences screen = Robolectric.buildActivity(RegularlyPreferences.class)
                .setup().get();
        List<ListPreference> lists = new ArrayList<ListPreference>();
        collectLists(screen.getPreferenceScreen(), lists);
        // This must equal the number of list preferences on the settings screen. Adding or
        // removing one changes it.
        assertEquals(14, lists.size());
        for (ListPreference list : lists) {
            // The key is the assertion message, so a failure names the preference whose summary
            // differs.
            assertEquals(list.getKey(), list.getEntry().toString(), list.getSummary().toString());
        }
        // A % in a list summary can be taken as a format sign, so this choice checks that it shows
        // as stored.
        assertEquals("50% black", screen.findPreference("widget_background").getSummary().toString());
        // Uses contains rather than equals, so both "9:00" and "09:00" match, with or without an
        // AM/PM suffix.
        assertTrue(screen.findPreference("notifications_time").getSummary().toString()
                .contains("9:00"));

        // Pick the second colour range in its dialog
        tap(screen, "theme_colour_range");
        // Item 1 is the second choice. The expected summary is read from the same index of the
        // summary array.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        assertEquals(context.getResources().getStringArray(
                R.array.theme_colour_range_summary_array)[1],
                screen.findPreference("theme_colour_range").getSummary().toString());
    }

    /**
     * Changing the font weight finishes the settings screen and starts it anew.
     */
    @Test
    public void fontWeightRestartsTheScreen() {
        RegularlyPreferences screen = Robolectric.buildActivity(RegularlyPreferences.class)
                .setup().get();
        tap(screen, "theme_font_weight");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        // The screen must finish and also start a new copy of itself. Both are checked.
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegularlyPreferences.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * A sort order picked in the settings shows on the task list as soon as it comes back.
     */
    @Test
    public void sortOrderPickedInSettingsShowsOnReturn() {
        // Water plants is 2 days past a 2-day period and Clean gutters is 10 days past a 60-day
        // one. The default order and the second sort choice rank them differently.
        TaskListActivityTest.addTask(context, "Water plants", 2, 4, null);
        TaskListActivityTest.addTask(context, "Clean gutters", 60, 70, null);
        ActivityController<TaskListActivity> taskList =
                Robolectric.buildActivity(TaskListActivity.class).setup();
        idle();
        assertEquals(Arrays.asList("Water plants", "Clean gutters"),
                TaskListActivityTest.names(taskList.get(), 0));

        // The task list is stopped as when the user leaves it. Its restart below is what must pick
        // up the new order.
        taskList.pause().stop();
        RegularlyPreferences settings = Robolectric.buildActivity(RegularlyPreferences.class)
                .setup().get();
        tap(settings, "theme_tasklist_sort");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        taskList.restart().start().resume();
        idle();

        assertEquals(Arrays.asList("Clean gutters", "Water plants"),
                TaskListActivityTest.names(taskList.get(), 0));
    }

    /**
     * Restore is disabled until a backup exists; Back up → confirm, delete the task, Restore →
     * confirm brings the task back, also on the task list when it comes back.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void backupThenRestoreBringsBackDeletedTask() {
        TaskDao tasks = new TaskDao(DatabaseManager.getInstance(context));
        // The only task in the database, so the count is 1 after a restore and 0 after the delete.
        Task task = new Task(tasks);
        RegularlyPreferences screen = Robolectric.buildActivity(RegularlyPreferences.class)
                .setup().get();
        // A fresh test has no backup yet.
        assertFalse(screen.findPreference("restore").isEnabled());

        tap(screen, "backup");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findPreference("restore").isEnabled());

        tasks.deleteTask(task.getId());
        assertEquals(0, taskCount());
        // The task list is opened before the restore so that its return below shows whether it
        // reloads the restored data.
        ActivityController<TaskListActivity> taskList =
                Robolectric.buildActivity(TaskListActivity.class).setup();
        idle();
        // With no tasks the list shows its own dialog. It is dismissed before the task list is
        // stopped.
        ShadowDialog.getLatestDialog().dismiss();
        taskList.pause().stop();
        tap(screen, "restore");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, taskCount());

        taskList.restart().start().resume();
        idle();
        ListView allTasks = (ListView) taskList.get().findViewById(android.R.id.list);
        assertEquals(1, allTasks.getAdapter().getCount());
    }
}
