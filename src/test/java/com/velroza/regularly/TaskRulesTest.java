package com.velroza.regularly;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The date rules the task screens, list, widgets and notifications rest on, through Task and
 * LogEntry.
 */
public class TaskRulesTest extends AppTest {

    /** The app's database */
    private final DatabaseManager db = DatabaseManager.getInstance(context);

    /** Today */
    private final LocalDate today = LocalDate.now();

    /** A stored task with the given period */
    private Task task(int period) {
        // The task is built on its own DAO over the shared database, so each test starts from a
        // fresh task.
        Task task = new Task(new TaskDao(db));
        task.setPeriod(period);
        return task;
    }

    /** The schedule status of each of a task's entries logged on the given dates, oldest first */
    private List<String> statuses(Task task, LocalDate... dates) {
        LogHelper log = new LogHelper(db);
        for (LocalDate date : dates) {
            new LogEntry(log, date, task);
        }
        List<String> statuses = new ArrayList<String>();
        for (Object entry : log.getEntriesForTask(task)) {
            statuses.add(((LogEntry) entry).getScheduleStatus(context));
        }
        return statuses;
    }

    /** Next due counts the period from creation, is the first-due date when set, then counts from the last entry */
    @Test
    public void nextDue() {
        Task task = task(10);
        // With no first-due date and no entry, the period of 10 counts from creation today, giving
        // today + 10.
        assertEquals(today.plusDays(10), task.getNextDue());
        task.setFirstDue(today.plusDays(3));
        assertEquals(today.plusDays(3), task.getNextDue());
        task.setLastPerformed(today.minusDays(4));
        // The last entry wins over the first-due date: today - 4 + 10 = today + 6.
        assertEquals(today.plusDays(6), task.getNextDue());
    }

    /** Days relative to today read as today, tomorrow, yesterday, "in N days" and "N days ago" */
    @Test
    public void relativeDayWords() {
        Task task = task(7);
        assertEquals("today", task.formatRelativeDay(today, context));
        assertEquals("tomorrow", task.formatRelativeDay(today.plusDays(1), context));
        assertEquals("yesterday", task.formatRelativeDay(today.minusDays(1), context));
        assertEquals("in 3 days", task.formatRelativeDay(today.plusDays(3), context));
        assertEquals("5 days ago", task.formatRelativeDay(today.minusDays(5), context));
    }

    /** Day numbers take st, nd, rd or th, the teens always th */
    @Test
    public void ordinalSuffix() {
        StringBuilder suffixes = new StringBuilder();
        for (int day : new int[] { 1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 30, 31 }) {
            suffixes.append(Task.ordinalSuffix(new LocalDate(2024, 1, day))).append(' ');
        }
        // 11, 12 and 13 take th although they end in 1, 2 and 3; 21, 22, 23 and 31 take st, nd, rd
        // and st again.
        assertEquals("st nd rd th th th th st nd rd th st ", suffixes.toString());
        assertEquals("Mar 22nd 2024", Task.formatDate(new LocalDate(2024, 3, 22), context));
    }

    /**
     * Each entry's status compares its gap from the entry before with the period; an irregular
     * task's entries tell only the gap.
     */
    @Test
    public void scheduleStatus() {
        LocalDate start = new LocalDate(2024, 5, 1);
        // The gaps are 7, 9 and 6 days against a period of 7, giving on schedule, 2 late and 1
        // early.
        assertEquals(Arrays.asList("First entry", "On schedule", "2 days late", "1 day early"),
                statuses(task(7), start, start.plusDays(7), start.plusDays(16), start.plusDays(22)));
        // With period 0 there is no schedule to compare, so only the gap shows: 0 days reads "Same
        // day", 3 days "3 days later".
        assertEquals(Arrays.asList("First entry", "Same day", "3 days later"),
                statuses(task(0), start, start, start.plusDays(3)));
    }

    /**
     * Progress is the days past 6:00 on the due day over the period: -1 on the last entry's day,
     * 0 when due, 1 a period overdue; an irregular task has none.
     */
    @Test
    public void progressRatio() {
        Task task = task(7);
        task.setLastPerformed(today.minusDays(7));
        // At 6:00 on the last entry's day the due day is 7 days ahead: -7 / 7 = -1.
        assertEquals(-1.0, task.getProgressAt(today.minusDays(7).toLocalDateTime(new LocalTime(6, 0))), 1e-9);
        assertEquals(0.0, task.getProgressAt(today.toLocalDateTime(new LocalTime(6, 0))), 1e-9);
        // 18:00 is half a day past 6:00, so 0.5 days over a period of 7.
        assertEquals(0.5 / 7, task.getProgressAt(today.toLocalDateTime(new LocalTime(18, 0))), 1e-9);
        assertEquals(1.0, task.getProgressAt(today.plusDays(7).toLocalDateTime(new LocalTime(6, 0))), 1e-9);
        // A period of 0 gives null rather than a ratio.
        assertNull(task(0).getProgressAt(today.toLocalDateTime(new LocalTime(6, 0))));
    }
}
