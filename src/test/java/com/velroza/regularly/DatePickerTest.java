package com.velroza.regularly;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velroza.pickerscompat.app.DatePickerDialog;
import com.velroza.pickerscompat.widget.CalendarView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date picker: adding a log entry or setting a first due date through the calendar.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatePickerTest extends AppTest {

    /** The log store of the test's database */
    private LogHelper logStore;

    /** A weekly task */
    private Task task;

    /** The first of last month, a month wholly in the past */
    private final LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);

    /** Makes a weekly task */
    @Before
    public void makeWeeklyTask() {
        DatabaseManager dbm = DatabaseManager.getInstance(context);
        TaskDao taskStore = new TaskDao(dbm);
        logStore = new LogHelper(dbm);
        task = new Task(taskStore);
        task.setName("Water plants");
        task.setPeriod(7);
        taskStore.updateTask(task);
    }

    /** A day tapped in the month before is logged when Add is pressed, and the dialog closes */
    @Test
    public void pickedDayBecomesLogEntry() {
        DatePickerDialog dialog = openAddEntryDialog();
        CalendarView calendar = dialog.getDatePicker().getCalendarView();
        tap(calendar, 0, 0); // the arrow to the month before
        tapDay(calendar, lastMonth.withDayOfMonth(15));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main thread, so the stored entry and the
        // closed dialog can be checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(lastMonth.withDayOfMonth(15).toString()), loggedDates());
        assertFalse(dialog.isShowing());
    }

    /** A day in the month after is refused with a toast and the dialog stays; Today logs today */
    @Test
    public void futureDayIsRefusedAndTodayIsLogged() {
        DatePickerDialog dialog = openAddEntryDialog();
        CalendarView calendar = dialog.getDatePicker().getCalendarView();
        tap(calendar, 6, 0); // the arrow to the month after
        // The first of next month is always in the future, whatever today is.
        tapDay(calendar, LocalDate.now().withDayOfMonth(1).plusMonths(1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.addlogentrydialog_warning1), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, loggedDates().size());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LocalDate.now().toString()), loggedDates());
        assertFalse(dialog.isShowing());
    }

    /**
     * With entries on the 2nd and 10th of last month, a day is filled with the translucent colour
     * of its offset from the entry before it (days since minus the period, held within the
     * period); days before the first entry are not filled.
     */
    @Test
    public void dayFillIsTranslucentColourOfItsOffset() {
        Bitmap calendar = drawLastMonthWithEntriesOn(2, 10);
        // The 1st comes before the first entry on the 2nd, so it has no offset and no fill.
        assertEquals(Color.TRANSPARENT, fillOf(calendar, lastMonth.withDayOfMonth(1)));
        // 13th: 3 days after the 10th, offset -4 of -7..7, the 4th colour
        assertColour(translucent(3), fillOf(calendar, lastMonth.withDayOfMonth(13)));
        // 28th: 18 days after, offset 11 held at 7, the last colour
        assertColour(translucent(14), fillOf(calendar, lastMonth.withDayOfMonth(28)));
    }

    /** An irregular task has no schedule: its days are not filled, so outlines stay visible */
    @Test
    public void irregularTaskDaysAreNotFilled() {
        task.setPeriod(0);
        new TaskDao(DatabaseManager.getInstance(context)).updateTask(task);
        Bitmap calendar = drawLastMonthWithEntriesOn(2, 10);
        // The 13th would be filled for a weekly task, as the test above shows.
        assertEquals(Color.TRANSPARENT, fillOf(calendar, lastMonth.withDayOfMonth(13)));
    }

    /** A future day is accepted as a new task's first due date */
    @Test
    public void futureDayIsSetAsFirstDue() {
        TaskEdit activity = Robolectric.buildActivity(TaskEdit.class).setup().get();
        activity.findViewById(R.id.nextdue_field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.getDatePicker().getCalendarView();
        LocalDate nextMonth = LocalDate.now().withDayOfMonth(1).plusMonths(1);
        tap(calendar, 6, 0);
        tapDay(calendar, nextMonth);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(nextMonth.toString(), activity.getTask().getFirstDue().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * An add-entry picker restored in a new process, its state parcelled and nothing else kept,
     * is still the add-entry picker and logs today
     */
    @Test
    public void pickerRestoredInNewProcessAddsEntry() throws Exception {
        Intent intent = new Intent(context, TaskEdit.class).putExtra("_id", task.getId());
        ActivityController<TaskEdit> controller = Robolectric.buildActivity(TaskEdit.class, intent).setup();
        controller.get().findViewById(R.id.log_addbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // The state is taken before the activity is destroyed, as the system does before the
        // process goes.
        controller.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewound to the start, otherwise reading would begin after the written data.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Needed to unparcel any of the app's own classes kept in the state.
        restored.setClassLoader(TaskEdit.class.getClassLoader());
        // A new process starts with the class's static fields unset.
        for (Field field : DatePickerFragment.class.getDeclaredFields()) {
            // Final fields are skipped: reflection cannot set a static final field even when made
            // accessible.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }

        // Restoring from the parcelled state alone recreates the dialog; its Add button text shows
        // it is still the add-entry picker.
        Robolectric.buildActivity(TaskEdit.class, intent).setup(restored);
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.addpicked_button),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LocalDate.now().toString()), loggedDates());
    }

    /** Logs the task on the given days of last month, opens the add-entry calendar there and draws it */
    private Bitmap drawLastMonthWithEntriesOn(int... days) {
        for (int day : days) {
            new LogEntry(logStore, new LocalDate(lastMonth.getYear(), lastMonth.getMonthOfYear(), day), task);
        }
        CalendarView calendar = openAddEntryDialog().getDatePicker().getCalendarView();
        // The arrow back, so the month holding the entries is drawn.
        tap(calendar, 0, 0);
        // ARGB_8888 keeps the alpha that the fill checks compare, and native graphics mode makes
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the weekly task's screen and presses its add-entry button */
    private DatePickerDialog openAddEntryDialog() {
        Intent intent = new Intent(context, TaskEdit.class).putExtra("_id", task.getId());
        TaskEdit activity = Robolectric.buildActivity(TaskEdit.class, intent).setup().get();
        activity.findViewById(R.id.log_addbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Returns the task's logged dates, oldest first */
    private List<String> loggedDates() {
        List<String> dates = new ArrayList<>();
        for (Object entry : logStore.getEntriesForTask(task)) {
            dates.add(((LogEntry) entry).getEntryDate().toString());
        }
        return dates;
    }

    /** Returns the cell (column, row) of a day of the shown month: weeks start on Sunday, two rows of headings */
    private static int[] cellOf(LocalDate day) {
        // Joda numbers Monday 1 to Sunday 7, so % 7 gives Sunday 0 for Sunday-first weeks.
        // Example: in a month starting on a Wednesday (3), the 15th is index 17, column 3, row 4.
        int index = day.withDayOfMonth(1).getDayOfWeek() % 7 + day.getDayOfMonth() - 1;
        return new int[] {index % 7, 2 + index / 7};
    }

    /** Taps the middle of the given day's cell */
    private static void tapDay(CalendarView calendar, LocalDate day) {
        int[] cell = cellOf(day);
        tap(calendar, cell[0], cell[1]);
    }

    /** Taps the middle of a cell of the calendar's seven columns and eight rows */
    private static void tap(CalendarView calendar, int column, int row) {
        // The calendar is split evenly into 7 columns and 8 rows; row 0 holds the month arrows,
        // column 0 back and column 6 forward.
        float x = (column + 0.5f) * calendar.getWidth() / 7;
        float y = (row + 0.5f) * calendar.getHeight() / 8;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot read as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            calendar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Returns the colour drawn near the top left corner of a day's cell in a drawn calendar */
    private static int fillOf(Bitmap calendar, LocalDate day) {
        int[] cell = cellOf(day);
        return calendar.getPixel(cell[0] * calendar.getWidth() / 7 + 4, cell[1] * calendar.getHeight() / 8 + 4);
    }

    /** Returns the translucent colour at the given index of -7..7, as the task screen makes it */
    private static int translucent(int index) {
        // Index 0 to 14 maps to -1.0 to 1.0 in steps of 1/7: index 3 gives -4/7, index 14 gives
        // 1.0.
        int colour = ColorUtils.colorFor(-1.0 + index / 7.0, "-1");
        // Alpha 102 is what the task screen uses for its fills, so it must match exactly.
        return Color.argb(102, Color.red(colour), Color.green(colour), Color.blue(colour));
    }

    /** Checks a colour read back from a bitmap, allowing for the rounding of stored alpha */
    private static void assertColour(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual));
        // Colour channels may be off by up to 2; alpha is compared exactly.
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }
}
