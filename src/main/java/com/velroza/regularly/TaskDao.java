/*
 * Reads and writes rows of the tasks table and turns them into sorted Task lists. Writes go
 * through toContentValues, which maps every task field except the id to a column; updates and
 * deletes select the row by _ID. Reads query the same eleven columns, build each Task from the
 * current cursor row and close the cursor; list reads then sort with the comparator chosen from
 * the theme_tasklist_sort preference.
 */
package com.velroza.regularly;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

public class TaskDao {
    private DatabaseManager helper;
    private SQLiteDatabase database;

    public TaskDao(DatabaseManager helper) {
        this.helper = helper;
        database = null;
    }

    /**
     * Falls back to the helper's database whenever the field is null, so the helper is asked again
     * on each call.
     */
    private SQLiteDatabase getDatabase() {
        return (database == null) ? helper.getDatabase() : database;
    }

    /**
     * Dates are stored as their toString text and absent optional values as SQL NULL; the id is
     * left out, so the same values serve both insert and update.
     */
    private ContentValues toContentValues(Task task) {
        ContentValues values = new ContentValues();
        values.put("name", task.getName());
        values.put("period", task.getPeriod());
        if (task.getFirstDue() == null) {
            values.put("firstdue", (Long) null);
        } else {
            values.put("firstdue", task.getFirstDue().toString());
        }
        if (task.getLastPerformed() == null) {
            values.put("lastperformed", (Long) null);
        } else {
            values.put("lastperformed", task.getLastPerformed().toString());
        }
        if (task.getLastNotified() == null) {
            values.put("lastnotified", (Long) null);
        } else {
            values.put("lastnotified", task.getLastNotified().toString());
        }
        values.put("created", task.getCreated().toString());
        values.put("details", task.getDetails());
        // Booleans are stored as 1 or 0.
        values.put("notifications_enabled", task.isNotificationsEnabled() ? 1 : 0);
        // A task without its own notification time stores NULL in notifications_time, and one
        // without its own period stores NULL in notifications_period.
        if (task.hasNotificationTime()) {
            values.put("notifications_time", task.getNotificationTimeText());
        } else {
            values.put("notifications_time", (String) null);
        }
        if (task.hasNotificationPeriod()) {
            values.put("notifications_period", task.getNotificationPeriod());
        } else {
            values.put("notifications_period", (Long) null);
        }
        return values;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertTask(Task task) {
        return getDatabase().insert("tasks", null, toContentValues(task));
    }

    /**
     * True when at least one row with the task's id changed; an id with no row, such as a deleted
     * task, gives false.
     */
    public boolean updateTask(Task task) {
        return getDatabase().update("tasks", toContentValues(task),
                BaseColumns._ID + "=" + task.getId(), null) > 0;
    }

    /**
     * True only when a row with that id existed and was removed.
     */
    public boolean deleteTask(long taskId) {
        return getDatabase().delete("tasks", BaseColumns._ID + "=" + taskId, null) > 0;
    }

    /**
     * Loads all tasks and sorts them; theme_tasklist_sort "1" selects DueDateComparator, and any
     * other value, including unset, selects OverdueComparator.
     */
    public List getTasks(SharedPreferences prefs) {
        List tasks = new ArrayList();
        Cursor cursor = getDatabase()
                .query("tasks",
                        new String[] { BaseColumns._ID, "name", "period", "firstdue",
                                "lastperformed", "lastnotified", "created", "details",
                                "notifications_enabled", "notifications_time",
                                "notifications_period" }, null, null, null, null, null);

        // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
        // sorted and returned.
        if (cursor.moveToFirst()) {
            do {
                tasks.add(new Task(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // One timestamp is taken so the comparator judges every task against the same moment.
        LocalDateTime now = LocalDateTime.now();
        if (prefs.getString("theme_tasklist_sort", "-1").equals("1")) {
            Collections.sort(tasks, new DueDateComparator(now));
        } else {
            Collections.sort(tasks, new OverdueComparator(now));
        }

        return tasks;
    }

    /**
     * Same query and sort as getTasks, but every row is read and only tasks whose id is in taskIds
     * are kept; ids with no row simply do not appear in the result, and each contains call scans
     * taskIds.
     */
    public List getTasksByIds(SharedPreferences prefs, List taskIds) {
        List tasks = new ArrayList();
        Cursor cursor = getDatabase()
                .query("tasks",
                        new String[] { BaseColumns._ID, "name", "period", "firstdue",
                                "lastperformed", "lastnotified", "created", "details",
                                "notifications_enabled", "notifications_time",
                                "notifications_period" }, null, null, null, null, null);

        // Selects all tasks and keeps only those with the given IDs
        if (cursor.moveToFirst()) {
            do {
                Task task = new Task(cursor);
                if (taskIds.contains(task.getId())) {
                    tasks.add(task);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        LocalDateTime now = LocalDateTime.now();
        if (prefs.getString("theme_tasklist_sort", "-1").equals("1")) {
            Collections.sort(tasks, new DueDateComparator(now));
        } else {
            Collections.sort(tasks, new OverdueComparator(now));
        }

        return tasks;
    }

    /**
     * Returns null for an id that no longer exists, such as a task deleted since it was notified.
     */
    public Task getTask(long taskId) {
        // distinct is true and the where clause matches a single _ID, so at most the first row
        // becomes the Task.
        Cursor cursor = getDatabase().query(true, "tasks",
                new String[] { BaseColumns._ID, "name", "period", "firstdue",
                        "lastperformed", "lastnotified", "created", "details",
                        "notifications_enabled", "notifications_time",
                        "notifications_period" },
                BaseColumns._ID + "=" + taskId, null, null, null, null, null);

        Task task = null;
        if (cursor.moveToFirst()) {
            task = new Task(cursor);
        }
        cursor.close();
        return task;
    }
}
