/*
 * Maintains the tasktags link table between tasks and tags: single inserts, deletes by either
 * side, replacing a task's tags, and id lookups in both directions. A DatabaseManager helper is
 * asked for the database on each call unless a SQLiteDatabase was passed in directly. Lookups read
 * every matching row into a list and close the cursor before returning.
 */
package com.velroza.regularly;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaskTagDao {
    private DatabaseManager helper;
    private SQLiteDatabase database;

    public TaskTagDao(DatabaseManager helper) {
        this.helper = helper;
        database = null;
    }

    public TaskTagDao(SQLiteDatabase database) {
        helper = null;
        this.database = database;
    }

    private SQLiteDatabase getDatabase() {
        // With the helper constructor the field stays null, so the helper supplies the database;
        // with the database constructor the helper is null and the field is used.
        return (database == null) ? helper.getDatabase() : database;
    }

    public long insertTaskTag(long taskId, long tagId) {
        ContentValues values = new ContentValues();
        values.put("taskid", taskId);
        values.put("tagid", tagId);
        return getDatabase().insert("tasktags", null, values);
    }

    public void deleteByTaskId(long taskId) {
        getDatabase().delete("tasktags", "taskid=" + taskId, null);
    }

    public void deleteByTagId(long tagId) {
        getDatabase().delete("tasktags", "tagid=" + tagId, null);
    }

    /**
     * Deletes every existing link for the task first, then inserts one row per given id in list
     * order; an empty list leaves the task with no tags. Elements must be Long, since the loop
     * unboxes them.
     */
    public void replaceTags(long taskId, List tagIds) {
        deleteByTaskId(taskId);
        for (Long tagId : (List<Long>) tagIds) {
            insertTaskTag(taskId, tagId);
        }
    }

    public List getTaskIdsForTag(long tagId) {
        Cursor cursor = getDatabase().query("tasktags", new String[] { "taskid" },
                "tagid=" + tagId, null, null, null, null);

        List taskIds = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                taskIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("taskid")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return taskIds;
    }

    public List getTagIdsForTask(long taskId) {
        Cursor cursor = getDatabase().query("tasktags", new String[] { "tagid" },
                "taskid=" + taskId, null, null, null, null);

        List tagIds = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                tagIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("tagid")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return tagIds;
    }

    /**
     * Reads every taskid in tasktags, then keeps the tasks from taskList whose id is not among
     * them, in their original order; links for tasks 1 and 3 leave only task 2 from tasks 1, 2 and
     * 3. An empty tasktags table returns every task.
     */
    public List getUntaggedTasks(List taskList) {
        Cursor cursor = getDatabase().query("tasktags", new String[] { "taskid" }, null,
                null, null, null, null);

        List taggedTaskIds = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                taggedTaskIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("taskid")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Return list of untagged tasks
        List untaggedTasks = new ArrayList();
        for (int i = 0; i < taskList.size(); i++) {
            if (!taggedTaskIds.contains(((Task) taskList.get(i)).getId())) {
                untaggedTasks.add(taskList.get(i));
            }
        }
        return untaggedTasks;
    }
}
