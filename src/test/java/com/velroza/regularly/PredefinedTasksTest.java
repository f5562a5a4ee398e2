package com.velroza.regularly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding predefined tasks from the task list's menu.
 */
public class PredefinedTasksTest extends AppTest {

    /** Runs the main looper's pending work */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the list position of the first predefined task of a category
     * @param screen The predefined tasks screen
     * @param category Category name
     * @return Position of the category's first task row
     */
    private static int firstTaskOf(AddPredefinedTasks screen, String category) {
        ListView list = screen.getListView();
        for (int position = 0; position < list.getCount(); position++) {
            // Rows are {name, period, category}. Rows whose item is null are skipped.
            String[] row = (String[]) list.getItemAtPosition(position);
            if (row != null && row[2].equals(category)) {
                return position;
            }
        }
        // Fails the test when the category has no task rows.
        throw new AssertionError("no task of category " + category);
    }

    /**
     * Returns the Add button of the screen's action bar
     * @param screen The predefined tasks screen
     * @return The Add button
     */
    private static View addButton(AddPredefinedTasks screen) {
        // The Add button sits in the action bar's custom view, not in a menu.
        return screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_add);
    }

    /** Returns the names of the tasks in the database */
    private List<String> taskNames() {
        List<String> names = new ArrayList<String>();
        for (Object task : new TaskDao(DatabaseManager.getInstance(context))
                .getTasks(PreferenceManager.getDefaultSharedPreferences(context))) {
            names.add(((Task) task).getName());
        }
        return names;
    }

    /**
     * Menu "Add predefined tasks" → check a task of the first category ("Home") and one of
     * Miscellaneous → Add → confirm: both tasks exist with their periods, the first one tagged
     * with its category's name, the Miscellaneous one untagged, and the task list shows them on
     * return.
     */
    @Test
    public void addingCheckedTasksCreatesThemWithPeriodAndCategoryTag() {
        TaskListActivity taskList = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        idle();
        // Closes the dialog the task list shows when it starts, so the next dialog looked up is
        // the right one.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(taskList).clickMenuItem(R.id.menu_addpredefined);
        Intent started = shadowOf(taskList).getNextStartedActivity();
        assertEquals(AddPredefinedTasks.class.getName(), started.getComponent().getClassName());

        AddPredefinedTasks screen = Robolectric.buildActivity(AddPredefinedTasks.class, started)
                .setup().get();
        String[] categories = context.getResources().getStringArray(R.array.predefined_categorynames);
        // Miscellaneous is taken to be the last category name.
        String miscellaneous = categories[categories.length - 1];
        ListView list = screen.getListView();
        int homePosition = firstTaskOf(screen, categories[0]);
        int miscPosition = firstTaskOf(screen, miscellaneous);
        String[] home = (String[]) list.getItemAtPosition(homePosition);
        String[] misc = (String[]) list.getItemAtPosition(miscPosition);
        // Each item click toggles the row's check.
        shadowOf(list).performItemClick(homePosition);
        shadowOf(list).performItemClick(miscPosition);
        addButton(screen).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // Each task has its period; only the Home one is linked to a tag, named after its category
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        TaskTagDao taskTags = new TaskTagDao(dbManager);
        TagStore tags = new TagStore(dbManager);
        List tasks = new TaskDao(dbManager).getTasks(PreferenceManager.getDefaultSharedPreferences(context));
        assertEquals(2, tasks.size());
        for (Object item : tasks) {
            Task task = (Task) item;
            List tagIds = taskTags.getTagIdsForTask(task.getId());
            if (task.getName().equals(home[0])) {
                // The period is stored as text in the row and compared as a number.
                assertEquals(Integer.valueOf(home[1]), task.getPeriod());
                assertEquals(1, tagIds.size());
                assertEquals(categories[0], tags.getTagNameAt(tags.getTagPosition((Long) tagIds.get(0))));
            } else {
                assertEquals(misc[0], task.getName());
                assertEquals(Integer.valueOf(misc[1]), task.getPeriod());
                assertTrue(tagIds.isEmpty());
            }
        }
        // One tag only: Home's. Miscellaneous tasks create no tag.
        assertEquals(1, tags.getTagCount());

        // Back on the task list, the all-tasks page lists both
        shadowOf(taskList).receiveResult(started, Activity.RESULT_CANCELED, null);
        idle();
        ListView allTasks = (ListView) taskList.findViewById(android.R.id.list);
        assertEquals(2, allTasks.getAdapter().getCount());
    }

    /**
     * The Add button is enabled only while some row is checked: checking a row enables it and
     * unchecking the same row disables it again.
     */
    @Test
    public void addButtonFollowsCheckedRows() {
        AddPredefinedTasks screen = Robolectric.buildActivity(AddPredefinedTasks.class).setup().get();
        ListView list = screen.getListView();
        // Uses the category name as written, so it depends on the first category being "Home".
        int position = firstTaskOf(screen, "Home");
        assertFalse(addButton(screen).isEnabled());
        shadowOf(list).performItemClick(position);
        assertTrue(addButton(screen).isEnabled());
        shadowOf(list).performItemClick(position);
        assertFalse(addButton(screen).isEnabled());
    }

    /**
     * A predefined task whose category tag already exists is linked to that tag; no second tag
     * of the same name is made. Cancelling the confirmation adds nothing.
     */
    @Test
    public void existingCategoryTagIsReused() {
        TagStore tags = new TagStore(DatabaseManager.getInstance(context));
        // The tag exists before the screen opens, so adding must find it by name.
        long homeTag = tags.addTag("Home");
        AddPredefinedTasks screen = Robolectric.buildActivity(AddPredefinedTasks.class).setup().get();
        ListView list = screen.getListView();
        shadowOf(list).performItemClick(firstTaskOf(screen, "Home"));
        // The row after the first Home task is taken to be another Home task.
        shadowOf(list).performItemClick(firstTaskOf(screen, "Home") + 1);

        // Cancel first: nothing is added and the screen stays
        addButton(screen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        idle();
        assertTrue(taskNames().isEmpty());
        // Cancelling keeps the screen open with its rows still checked, so Add can be pressed
        // again.
        assertFalse(screen.isFinishing());

        addButton(screen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        idle();
        assertEquals(2, taskNames().size());
        // Still one tag, so no second "Home" was made.
        assertEquals(1, tags.getTagCount());
        // Both new tasks are linked to the tag made before the screen opened.
        assertEquals(2, new TaskTagDao(DatabaseManager.getInstance(context))
                .getTaskIdsForTag(homeTag).size());
    }
}
