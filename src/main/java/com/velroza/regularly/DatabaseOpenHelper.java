package com.velroza.regularly;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Schema owner for the "data" database at version 8; onUpgrade steps each version from the old one
 * up to 8.
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static Context appContext;
	
	DatabaseOpenHelper(final Context context) {
		super(context, "data", null, 8);
		// Kept static so migration helpers can load resources; the last helper built sets it.
		appContext = context;
	}
	
	// Called only if database does not yet exist
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Fresh installs get the version 8 schema directly, with dates stored as text.
		db.execSQL("create table tasks (_id integer primary key autoincrement, "
				+ "name text not null, period integer not null, "
				+ "firstdue text, lastperformed text, lastnotified text, "
				+ "created text not null default '', details text not null, "
				+ "notifications_enabled integer not null, "
				+ "notifications_time text, notifications_period integer"
				+ ");");
		
		db.execSQL("create table log (_id integer primary key autoincrement, "
				+ "taskid integer not null, entrydate text not null default '', "
				+ "note text not null"
				+ ");");
		
		db.execSQL("create table tags (_id integer primary key autoincrement, "
				+ "tagname text not null, position integer not null"
				+ ");");
		
		db.execSQL("create table tasktags (_id integer primary key autoincrement, "
				+ "taskid integer not null, tagid integer not null"
				+ ");");
	}
	
	// Called only if newVersion is different to oldVersion
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {	
		boolean success = true;
		
		// Each step runs in one transaction; the first failing step stops the loop and nothing is
		// committed, so the upgrade is rolled back as a whole.
		if (newVersion > oldVersion) {
			db.beginTransaction();
			
			for (int i = oldVersion; i < newVersion; i++) {
				// Step i+1 migrates from version i, so an upgrade from 3 to 8 runs cases 4 through
				// 8 in order.
				switch (i + 1) {
				case 2: {
					try {
						// new column added (note)
						db.execSQL("ALTER TABLE log ADD COLUMN note text not null DEFAULT ''");
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 3: {
					try {
						// new columns added (notifications_enabled, notifications_time, notifications_period)
						db.execSQL("ALTER TABLE tasks ADD COLUMN notifications_enabled integer not null DEFAULT 1");
						db.execSQL("ALTER TABLE tasks ADD COLUMN notifications_time text");
						db.execSQL("ALTER TABLE tasks ADD COLUMN notifications_period integer");
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 4: {
					try {
						// new column added (firstdue)
						db.execSQL("ALTER TABLE tasks ADD COLUMN firstdue integer");
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 5: {
					try {
						normalizeFirstDue(db);
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 6: {
					try {
						assignPredefinedTags(db);
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 7: {
					try {
						recreateTables(db);
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				
				case 8: {
					try {
						removeOrphanTaskTags(db);
					} catch (SQLException e) {
						success = false;
					}
					break;
				}
				}
				
				if (!success)
					break;
			}
			
			if (success)
				db.setTransactionSuccessful();
			
			db.endTransaction();
			
		} else {
			db.execSQL("DROP TABLE IF EXISTS tasks");
			db.execSQL("DROP TABLE IF EXISTS log");
			db.execSQL("DROP TABLE IF EXISTS tags");
			db.execSQL("DROP TABLE IF EXISTS tasktags");
			onCreate(db);
		}
	}
	
	/**
	 * Move each non-null firstdue value to noon local time on the same day.
	 *
	 * @param db the database to normalise first due values for
	 */
	private void normalizeFirstDue(final SQLiteDatabase db) {
		// Firstdue here is still a millisecond timestamp; rows with null firstdue are left
		// unchanged.
		Cursor taskCursor = db.query("tasks", new String[] { "_id", "firstdue" }, null, null, null, null, null);
		
		if (taskCursor.moveToFirst()) {
			do {
				if (!taskCursor.isNull(taskCursor.getColumnIndexOrThrow("firstdue"))) {
					long taskId = taskCursor.getLong(taskCursor.getColumnIndexOrThrow("_id"));
					
					Calendar firstDue = Calendar.getInstance();
					firstDue.setTimeInMillis(taskCursor.getLong(taskCursor.getColumnIndexOrThrow("firstdue")));
					
					// For example, 09:30 on a given day becomes 12:00:00.000 that same local day.
					firstDue.set(Calendar.HOUR_OF_DAY, 12);
					firstDue.set(Calendar.MINUTE, 0);
					firstDue.set(Calendar.SECOND, 0);
					firstDue.set(Calendar.MILLISECOND, 0);
					
					ContentValues newTaskValues = new ContentValues();
					newTaskValues.put("firstdue", firstDue.getTimeInMillis());
					
					db.update("tasks", newTaskValues, "_id=" + taskId, null);
				}
			} while (taskCursor.moveToNext());
		}
		taskCursor.close();
	}
	
	/**
	 * Create the two tables tags and tasktags, and tag existing tasks whose names match
	 * a predefined task with the name of that task's predefined category.
	 *
	 * @param db the database to create tag tables in and add predefined tags to
	 */
	private void assignPredefinedTags(final SQLiteDatabase db) {
		/* TAGS table: one row per tag.
		 * POSITION orders the tags.
		 */
		db.execSQL("create table tags (_id integer primary key autoincrement, "
				+ "tagname text not null, position integer not null"
				+ ");");
		/* TASKTAGS table: one row per task-tag relation.
		 */
		db.execSQL("create table tasktags (_id integer primary key autoincrement, "
				+ "taskid integer not null, tagid integer not null"
				+ ");");
		
		// Builds a map from lowercased predefined task name to its category index; a name listed
		// twice keeps the later category.
		Resources res = appContext.getResources();
		String[] predefinedCategoryNames = res.getStringArray(R.array.predefined_categorynames);
		TypedArray predefinedCategories = res.obtainTypedArray(R.array.predefined_categories);
		HashMap<String, Integer> predefinedTasksHash = new HashMap<String, Integer>();
		
		// Parse predefined categories into hashmap. Maps from tasks to category index.
		for (int i = 0; i < predefinedCategories.length(); i++) {
			// Tasks in the "Miscellaneous" category are never tagged.
			if (!predefinedCategoryNames[i].equals("Miscellaneous")) {
				TypedArray predefinedTasks = res.obtainTypedArray(predefinedCategories.getResourceId(i, 0));
				for (int j = 0; j < predefinedTasks.length(); j++)
					predefinedTasksHash.put(res.getStringArray(predefinedTasks.getResourceId(j, 0))[0].toLowerCase(Locale.getDefault()), i);
				predefinedTasks.recycle();
			}
		}
		predefinedCategories.recycle();
		
		Cursor taskCursor = db.query("tasks", new String[] { "_id", "name" }, null, null, null, null, null);
		
		if (taskCursor.moveToFirst()) {
			TagStore tagStore = new TagStore(db);
			TaskTagDao taskTagDao = new TaskTagDao(db);
			
			// Caches tag ids so each category tag is created once, and only when some task matches
			// it.
			SparseArray<Long> categoryToTagIds = new SparseArray<Long>();
			do {
				String taskName = taskCursor.getString(taskCursor.getColumnIndexOrThrow("name"));
				
				// Matching ignores case under the default locale.
				if (predefinedTasksHash.containsKey(taskName.toLowerCase(Locale.getDefault()))) {
					int categoryIndex = predefinedTasksHash.get(taskName.toLowerCase(Locale.getDefault()));
					long taskId = taskCursor.getLong(taskCursor.getColumnIndexOrThrow("_id"));
					
					// Get the Id of the category tag, creating it if necessary:
					long tagId;
					if (categoryToTagIds.indexOfKey(categoryIndex) >= 0) {
						tagId = categoryToTagIds.get(categoryIndex);
					} else {
						tagId = tagStore.addTag(predefinedCategoryNames[categoryIndex]);
						categoryToTagIds.put(categoryIndex, tagId);
					}
					
					taskTagDao.insertTaskTag(taskId, tagId);
				}
			} while (taskCursor.moveToNext());
		}
		taskCursor.close();
	}
	
	/**
	 * Converts a millisecond column into that local day's yyyy-MM-dd date string; null values are
	 * not put, so the new column stays null or takes its default.
	 */
	private void copyTimestamp(final Cursor oldValues, final ContentValues newValues, final long rowId, final String dbColumn) {
		if (!oldValues.isNull(oldValues.getColumnIndexOrThrow(dbColumn)))
			newValues.put(dbColumn, new LocalDate(oldValues.getLong(oldValues.getColumnIndexOrThrow(dbColumn))).toString());
	}
	
	/**
	 * SQLite cannot change a column's type in place, so each table is renamed, recreated with text
	 * dates, refilled, and the old copy dropped.
	 */
	private void recreateTables(final SQLiteDatabase db) {
		/* Table: TASKS
		 * Only the non-date columns are copied across directly; firstdue, lastperformed, lastnotified
		 * and created are filled in afterwards as date strings.
		 */
		final String oldTableName = "tasks_old";
		final String oldDbColumns = TextUtils.join(",", new String[] { "_id", "name",
				"period", "details", "notifications_enabled",
				"notifications_time", "notifications_period" });
		
		// Rename tasks to tasks_old
		db.execSQL("ALTER TABLE tasks RENAME TO " + oldTableName + ";");
		
		// Create (new) tasks table, with the date columns as text
		db.execSQL("create table tasks (_id integer primary key autoincrement, "
				+ "name text not null, period integer not null, "
				+ "firstdue text, lastperformed text, lastnotified text, "
				+ "created text not null default '', details text not null, "
				+ "notifications_enabled integer not null, "
				+ "notifications_time text, notifications_period integer"
				+ ");");
		
		// Copy the non-date columns of tasks_old to tasks
		db.execSQL("INSERT INTO tasks(" + oldDbColumns + ") SELECT " + oldDbColumns + " FROM " + oldTableName + ";");
		
		// Insert dates into tasks
		Cursor oldTasksCursor = db.query(oldTableName, new String[] { "_id", "firstdue",
				"lastperformed", "lastnotified", "created" }, null, null, null, null, null);
		if (oldTasksCursor.moveToFirst()) {
			do {
				long taskId = oldTasksCursor.getLong(oldTasksCursor.getColumnIndexOrThrow("_id"));
				ContentValues newTaskValues = new ContentValues();
				copyTimestamp(oldTasksCursor, newTaskValues, taskId, "firstdue");
				copyTimestamp(oldTasksCursor, newTaskValues, taskId, "lastperformed");
				copyTimestamp(oldTasksCursor, newTaskValues, taskId, "lastnotified");
				copyTimestamp(oldTasksCursor, newTaskValues, taskId, "created");
				db.update("tasks", newTaskValues, "_id=" + taskId, null);
			} while (oldTasksCursor.moveToNext());
		}
		oldTasksCursor.close();
		db.execSQL("DROP TABLE " + oldTableName + ";"); // Finished with tasks_old table, so drop it
		
		/* Table: LOG
		 */
		final String oldLogTableName = "log_old";
		final String oldLogDbColumns = TextUtils.join(",", new String[] { "_id", "taskid",
				"note" });
		db.execSQL("ALTER TABLE log RENAME TO " + oldLogTableName + ";");
		
		// Create (new) log table
		db.execSQL("create table log (_id integer primary key autoincrement, "
				+ "taskid integer not null, entrydate text not null default '', "
				+ "note text not null" + ");");
		
		db.execSQL("INSERT INTO log(" + oldLogDbColumns + ") SELECT " + oldLogDbColumns + " FROM " + oldLogTableName + ";");
		
		// Insert dates into log
		Cursor oldLogCursor = db.query(oldLogTableName, new String[] { "_id", "entrydate" }, null, null, null, null, null);
		if (oldLogCursor.moveToFirst()) {
			do {
				long entryId = oldLogCursor.getLong(oldLogCursor.getColumnIndexOrThrow("_id"));
				ContentValues newLogValues = new ContentValues();
				copyTimestamp(oldLogCursor, newLogValues, entryId, "entrydate");
				db.update("log", newLogValues, "_id=" + entryId, null);
			} while (oldLogCursor.moveToNext());
		}
		oldLogCursor.close();
		db.execSQL("DROP TABLE " + oldLogTableName + ";");
	}
	
	/**
	 * Deletes task-tag rows whose tagid is negative; ids are collected first so no rows are
	 * deleted while the cursor is open.
	 */
	private void removeOrphanTaskTags(final SQLiteDatabase db) {
		Cursor taskTagCursor = db.query("tasktags", new String[] { "_id",
				"tagid" }, null, null, null, null, null);
		List<Long> orphanTaskTagIds = new ArrayList<Long>();
		if (taskTagCursor.moveToFirst()) {
			do {
				if (taskTagCursor.getLong(taskTagCursor.getColumnIndexOrThrow("tagid")) < 0)
					orphanTaskTagIds.add(taskTagCursor.getLong(taskTagCursor.getColumnIndexOrThrow("_id")));
			} while (taskTagCursor.moveToNext());
		}
		taskTagCursor.close();
		
		for (final long taskTagId : orphanTaskTagIds)
			db.delete("tasktags", "_id=" + taskTagId, null);
	}
}
