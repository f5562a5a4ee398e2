package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: start from the launcher, the pages of tasks, logging and deleting selected
 * tasks, and the tips screen.
 */
public class TaskListActivityTest extends AppTest {

    /**
     * Adds a task to the database, done the given number of days ago (none when negative) and
     * tagged with the given tag (none when null)
     * @return ID of the new task
     */
    static long addTask(Context context, String name, int period, int daysAgo, String tag) {
        // Builds the task directly in the database, so tests start from known data without going
        // through the screens.
        DatabaseManager db = DatabaseManager.getInstance(context);
        TaskDao taskDao = new TaskDao(db);
        Task task = new Task(taskDao);
        task.setName(name);
        task.setPeriod(period);
        // A negative daysAgo leaves the task with no entry, that is, never done.
        if (daysAgo >= 0) {
            LogHelper logHelper = new LogHelper(db);
            new LogEntry(logHelper, LocalDate.now().minusDays(daysAgo), task);
            // Runs before updateTask so that the stored task carries the new entry's date as its
            // last performed date.
            task.refreshLastPerformed(logHelper);
        }
        taskDao.updateTask(task);
        if (tag != null) {
            // findOrAddTag reuses an existing tag, so tasks given the same name share one tag.
            new TaskTagDao(db).insertTaskTag(task.getId(), new TagStore(db).findOrAddTag(tag));
        }
        return task.getId();
    }

    /** Starts the main screen from the launcher intent, as the host does */
    private TaskListActivity start() {
        // Uses the launcher intent from the manifest, so this also checks that the main screen is
        // the launcher activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Runs what is queued on the main thread */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the given page */
    private static TaskListFragment page(TaskListActivity activity, int position) {
        // For a page that already exists, the pager adapter returns its fragment rather than a new
        // one.
        return (TaskListFragment) activity.getViewPager().getAdapter()
                .instantiateItem(activity.getViewPager(), position);
    }

    /** The task names on the given page, top to bottom */
    static List<String> names(TaskListActivity activity, int position) {
        TaskListAdapter adapter = page(activity, position).adapter;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Task) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** Finds the view below the given one described by the text, as an action bar item is */
    private static View findByDescription(View view, String description) {
        // String.valueOf turns a missing description into "null", so views with no description
        // never match a real title.
        if (description.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches. action() then fails with a NullPointerException when it
        // clicks.
        return null;
    }

    /** Long-presses the first row and taps the other given rows of the all tasks page */
    static void select(TaskListActivity activity, int... rows) {
        ListView list = page(activity, 0).getListView();
        // The long-press starts the selection and the taps add rows to it. getChildAt counts only
        // laid-out rows, so every row given must be on screen.
        list.getChildAt(rows[0]).performLongClick();
        for (int i = 1; i < rows.length; i++) {
            list.performItemClick(list.getChildAt(rows[i]), rows[i], list.getItemIdAtPosition(rows[i]));
        }
        idle();
    }

    /** Taps the selection's action bar item with the given title and returns the dialog it shows */
    static AlertDialog action(TaskListActivity activity, String title) {
        findByDescription(activity.getWindow().getDecorView(), title).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The app starts from its launcher intent and its main screen lists the tasks in the
     * database, most overdue first
     */
    @Test
    public void startListsTasksFromDatabase() {
        // Water plants is 3 days past its 7-day period, while Pay rent has 27 days left of 30, so
        // Water plants is listed first.
        addTask(context, "Pay rent", 30, 3, null);
        addTask(context, "Water plants", 7, 10, null);

        TaskListActivity activity = start();

        assertEquals("ALL TASKS", activity.getViewPager().getAdapter().getPageTitle(0));
        ListView list = page(activity, 0).getListView();
        // Both rows are laid out, which select() relies on in other tests.
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList("Water plants", "Pay rent"), names(activity, 0));
        // With tasks present, no predefined-tasks dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Tasks appear on the all tasks page and on their tag's page, which has its tag as title */
    @Test
    public void tasksAppearOnAllTasksPageAndTheirTagsPage() {
        addTask(context, "Water plants", 7, 10, "Garden");
        addTask(context, "Pay rent", 30, 3, "Money");
        // Daysago -1 leaves Read book with no log entry and no tag. It appears only on the all
        // tasks page.
        addTask(context, "Read book", 0, -1, null);

        TaskListActivity activity = start();

        // One all tasks page plus one page per tag, so 3 pages here.
        assertEquals(3, activity.getViewPager().getAdapter().getCount());
        // Page titles are upper-cased tag names.
        assertEquals("GARDEN", activity.getViewPager().getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("Water plants", "Pay rent", "Read book"), names(activity, 0));
        assertEquals(Arrays.asList("Water plants"), names(activity, 1));

        // The last tag's page is made once the pager comes near it
        activity.getViewPager().setCurrentItem(2, false);
        idle();
        assertEquals(Arrays.asList("Pay rent"), names(activity, 2));
    }

    /** With no task at all the main screen offers the predefined tasks, and Pick tasks opens them */
    @Test
    public void emptyListOffersPredefinedTasks() {
        TaskListActivity activity = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(AddPredefinedTasks.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logging two selected tasks yesterday, then today, sets their last performed dates */
    @Test
    public void loggingSelectedTasksSetsLastPerformed() {
        // At start, Water plants is 3 days overdue, Clean windows is due today (30 days of 30),
        // and Pay rent is not due. So rows 0 and 1 are the first two.
        long water = addTask(context, "Water plants", 7, 10, null);
        long windows = addTask(context, "Clean windows", 30, 30, null);
        long rent = addTask(context, "Pay rent", 30, 3, null);
        TaskDao taskDao = new TaskDao(DatabaseManager.getInstance(context));
        TaskListActivity activity = start();

        select(activity, 0, 1);
        // Neutral logs the tasks as done yesterday, which the date checks below show.
        click(action(activity, "Log"), AlertDialog.BUTTON_NEUTRAL);

        assertEquals(LocalDate.now().minusDays(1), taskDao.getTask(water).getLastPerformed());
        assertEquals(LocalDate.now().minusDays(1), taskDao.getTask(windows).getLastPerformed());
        assertEquals(LocalDate.now().minusDays(3), taskDao.getTask(rent).getLastPerformed());
        // After logging, the list leaves its selection mode.
        assertEquals(ListView.CHOICE_MODE_NONE, page(activity, 0).getListView().getChoiceMode());
        // The list is reloaded: the logged tasks are no longer due
        assertEquals(Arrays.asList("Water plants", "Pay rent", "Clean windows"), names(activity, 0));

        // After the reload, Clean windows is at row 2.
        select(activity, 0, 2);
        click(action(activity, "Log"), AlertDialog.BUTTON_POSITIVE);

        assertEquals(LocalDate.now(), taskDao.getTask(water).getLastPerformed());
        assertEquals(LocalDate.now(), taskDao.getTask(windows).getLastPerformed());
        // The entry from 10 days ago plus the ones logged yesterday and today.
        assertEquals(3, new LogHelper(DatabaseManager.getInstance(context))
                .getEntriesForTask(taskDao.getTask(water)).size());
    }

    /**
     * Deleting selected tasks asks first: Cancel keeps them, Delete removes them with their log
     * and tags, and the other tasks stay
     */
    @Test
    public void deletingSelectedTasksRemovesThemWithLogAndTags() {
        long water = addTask(context, "Water plants", 7, 10, "Garden");
        long rent = addTask(context, "Pay rent", 30, 3, "Garden");
        DatabaseManager db = DatabaseManager.getInstance(context);
        TaskListActivity activity = start();

        select(activity, 0);
        // Cancel keeps the tasks, and the selection stays for the next Delete.
        click(action(activity, "Delete"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, names(activity, 0).size());

        click(action(activity, "Delete"), AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("Pay rent"), names(activity, 0));
        // Page 1 is the Garden tag's page. Only Pay rent is left on it.
        assertEquals(Arrays.asList("Pay rent"), names(activity, 1));
        assertEquals(0, db.getDatabase().rawQuery("SELECT * FROM log WHERE taskid = ?",
                new String[] {String.valueOf(water)}).getCount());
        // Garden is the only tag, at index 0, and it must still link Pay rent.
        assertEquals(Arrays.asList(rent), new TaskTagDao(db).getTaskIdsForTag(
                new TagStore(db).getTagIdAt(0)));
    }

    /** The Tips menu item opens the tips screen, whose button starts an e-mail to the feedback address */
    @Test
    public void tipsButtonStartsFeedbackEmail() {
        // With one task present, no predefined-tasks dialog covers the screen.
        addTask(context, "Water plants", 7, 10, null);
        TaskListActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_tips);
        Intent tips = shadowOf(activity).getNextStartedActivity();
        TipsActivity tipsActivity = Robolectric.buildActivity(TipsActivity.class, tips).setup().get();
        tipsActivity.findViewById(R.id.tips_feedback_button).performClick();

        Intent mail = shadowOf(tipsActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@app.example"), mail.getData());
        assertEquals("Regularly", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
