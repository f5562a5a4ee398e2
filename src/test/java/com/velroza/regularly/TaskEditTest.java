package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.joda.time.LocalDate;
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
 * The task screen (TaskEdit): adding a task, its log entries, its tags and deleting it, driven
 * through its views, menu items and dialogs.
 */
public class TaskEditTest extends AppTest {

    /** The app's database */
    private final DatabaseManager db = DatabaseManager.getInstance(context);

    /** Runs what the main looper has queued */
    private static void idle() {
        // Dialogs, clicks and loads post their work to the main looper, so it is run before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the task screen with the given intent extras set on it */
    private ActivityController<TaskEdit> open(Intent intent) {
        // The caller's extras stay on the intent. Only its target class is set here.
        return Robolectric.buildActivity(TaskEdit.class, intent.setClass(context, TaskEdit.class)).setup();
    }

    /** Stores a task with a name, a period and entries logged the given numbers of days ago */
    private Task storedTask(String name, int period, int... daysAgo) {
        Task task = new Task(new TaskDao(db));
        task.setName(name);
        task.setPeriod(period);
        new TaskDao(db).updateTask(task);
        for (int days : daysAgo) {
            // Dates count back from today, so the order of the entries and the gaps between them
            // hold on any day the test runs.
            new LogEntry(new LogHelper(db), LocalDate.now().minusDays(days), task);
        }
        return task;
    }

    /** The dates of a task's log entries, oldest first */
    private List<String> logDates(Task task) {
        List<String> dates = new ArrayList<String>();
        // Entries come back oldest first, which the assertions on index 0 and index 1 below rely
        // on.
        for (Object entry : new LogHelper(db).getEntriesForTask(task)) {
            dates.add(((LogEntry) entry).getEntryDate().toString());
        }
        return dates;
    }

    /** Clicks the given button of the latest dialog */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The dialog's reaction, such as a toast or closing, is posted and shows only after this.
        idle();
    }

    /** Clicks an item of the screen's selection action mode, then the given button of its dialog */
    private static void actionItem(TaskEdit edit, int itemId, int button) {
        // Calls the callback directly instead of tapping the action bar. A long-press must have
        // started the action mode first, because a null actionMode throws NullPointerException
        // here.
        edit.actionModeCallback.onActionItemClicked(edit.actionMode, edit.actionMode.getMenu().findItem(itemId));
        idle();
        clickDialogButton(button);
    }

    /** Long-presses the log row at the given list position */
    private static void longPress(ListView log, int position) {
        // The position counts list header views. With a header, the first entry is at position 1.
        log.getOnItemLongClickListener().onItemLongClick(log, log.getChildAt(position), position,
                log.getItemIdAtPosition(position));
        idle();
    }

    /**
     * A new task given a name and a preset period through the period dialog is kept after Back;
     * an empty number in the dialog warns and keeps the dialog open.
     */
    @Test
    public void newTaskWithNameAndPeriodIsSaved() {
        ActivityController<TaskEdit> screen = open(new Intent());
        TaskEdit edit = screen.get();
        ((EditText) edit.findViewById(R.id.name)).setText("Water the plants");
        edit.findViewById(R.id.period).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.period_input)).setText("");
        // An empty number must warn and leave the dialog open, which the next two checks confirm.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.perioddialog_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        List<String> presets = Arrays.asList(context.getResources().getStringArray(R.array.period_array_values));
        // The preset is found by its value, so reordering the presets keeps this test valid. If
        // "3" is removed, indexOf gives -1.
        shadowOf((ListView) dialog.findViewById(R.id.period_list)).performItemClick(presets.indexOf("3"));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The task is saved only on leaving, so the database is read after Back and the teardown.
        edit.onBackPressed();
        screen.pause().stop().destroy();

        Task saved = new TaskDao(db).getTask(edit.getTask().getId());
        assertEquals("Water the plants", saved.getName());
        assertEquals(3, (int) saved.getPeriod());
    }

    /** A new task opened from a tag's page and left untouched is gone after Back, its tag link too */
    @Test
    public void untouchedNewTaskIsGoneAfterBack() {
        long tagId = new TagStore(db).addTag("Home");
        // The tag_id extra is what links the new task to the tag, and that link must be dropped
        // along with the task.
        ActivityController<TaskEdit> screen = open(new Intent().putExtra("tag_id", tagId));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();

        assertTrue(new TaskDao(db).getTasks(PreferenceManager.getDefaultSharedPreferences(context)).isEmpty());
        assertTrue(new TaskTagDao(db).getTaskIdsForTag(tagId).isEmpty());
    }

    /** Back on a task whose name was cleared shows the name prompt and stays on the screen */
    @Test
    public void emptyNameOnBackShowsToast() {
        Task task = storedTask("Mow the lawn", 7);
        TaskEdit edit = open(new Intent().putExtra("_id", task.getId())).get();
        ((EditText) edit.findViewById(R.id.name)).setText("");
        edit.onBackPressed();

        assertEquals(context.getString(R.string.name_prompt), ShadowToast.getTextOfLatestToast());
        // The screen must stay open so the user can enter a name.
        assertFalse(edit.isFinishing());
    }

    /**
     * The tags dialog saves the checked tags; a tag made in it is added after the others and
     * comes checked.
     */
    @Test
    public void tagsDialogSavesCheckedTagsAndNewTag() {
        TagStore tags = new TagStore(db);
        tags.addTag("Garden");
        long home = tags.addTag("Home");
        Task task = storedTask("Mow the lawn", 7);
        TaskEdit edit = open(new Intent().putExtra("_id", task.getId())).get();

        shadowOf(edit).clickMenuItem(R.id.menu_tags);
        idle();
        AlertDialog tagsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tags are listed in the order they were added: Garden is at 0 and Home at 1, so this
        // ticks Home.
        shadowOf((ListView) tagsDialog.findViewById(android.R.id.list)).performItemClick(1);
        tagsDialog.findViewById(R.id.addnew_row).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tagname)).setText("Outdoor");
        // Confirms the inner new-tag dialog first. The outer tags dialog then saves the ticks,
        // including the new tag's.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        tagsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Arrays.asList("Garden", "Home", "Outdoor"), tags.getTagNames());
        // The new tag is third, at index 2, after Garden and Home.
        assertEquals(Arrays.asList(home, tags.getTagIdAt(2)), new TaskTagDao(db).getTagIdsForTask(task.getId()));
    }

    /** Tapping a log entry opens its note, and Save stores the typed note with that entry */
    @Test
    public void tappedEntryNoteIsSaved() {
        Task task = storedTask("Mow the lawn", 7, 9, 2);
        TaskEdit edit = open(new Intent().putExtra("_id", task.getId())).get();
        ListView log = (ListView) edit.findViewById(R.id.logentrylist);
        // The newest entry is listed first.
        shadowOf(log).performItemClick(0);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.note)).setText("Front lawn only");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        List<?> entries = new LogHelper(db).getEntriesForTask(task);
        // Oldest first: index 0 is the entry from 9 days ago, which was not tapped, and index 1 is
        // the one from 2 days ago.
        assertEquals("", ((LogEntry) entries.get(0)).getNote());
        assertEquals("Front lawn only", ((LogEntry) entries.get(1)).getNote());
    }

    /**
     * With the task fields scrolling as a list header, a long-pressed entry is selected; Cancel on
     * "delete all" brings that selection back, and deleting removes only it; "delete all" then
     * empties the log.
     */
    @Test
    public void selectedEntriesAreDeletedBelowHeader() {
        // This value puts the task fields in a list header, which shifts every entry's position by
        // one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_taskedit_scroll", "2").commit();
        Task task = storedTask("Mow the lawn", 7, 9, 5, 2);
        TaskEdit edit = open(new Intent().putExtra("_id", task.getId())).get();
        ListView log = (ListView) edit.findViewById(R.id.logentrylist);
        assertEquals(1, log.getHeaderViewsCount());
        // Position 1 is the newest entry, logged 2 days ago.
        longPress(log, 1);
        // Cancel must leave both the selection and the action mode in place, or the next action
        // would find no selection.
        actionItem(edit, R.id.menu_deleteall, AlertDialog.BUTTON_NEGATIVE);
        actionItem(edit, R.id.menu_deletemulti, AlertDialog.BUTTON_POSITIVE);
        LocalDate today = LocalDate.now();
        assertEquals(Arrays.asList(today.minusDays(9).toString(), today.minusDays(5).toString()), logDates(task));
        // With the entry from 2 days ago gone, the last performed date falls back to the next
        // newest, 5 days ago.
        assertEquals(today.minusDays(5), edit.getTask().getLastPerformed());

        longPress(log, 1);
        actionItem(edit, R.id.menu_deleteall, AlertDialog.BUTTON_POSITIVE);
        assertTrue(logDates(task).isEmpty());
    }

    /** Deleting the task through the menu and its confirmation removes it, its log and its tags */
    @Test
    public void deletedTaskIsGoneWithLogAndTags() {
        Task task = storedTask("Mow the lawn", 7, 3);
        long tagId = new TagStore(db).addTag("Garden");
        new TaskTagDao(db).insertTaskTag(task.getId(), tagId);
        TaskEdit edit = open(new Intent().putExtra("_id", task.getId())).get();

        shadowOf(edit).clickMenuItem(R.id.menu_delete);
        idle();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        // The screen closes itself once the task is deleted.
        assertTrue(edit.isFinishing());
        assertTrue(new TaskDao(db).getTasks(PreferenceManager.getDefaultSharedPreferences(context)).isEmpty());
        assertTrue(logDates(task).isEmpty());
        assertTrue(new TaskTagDao(db).getTaskIdsForTag(tagId).isEmpty());
    }
}
