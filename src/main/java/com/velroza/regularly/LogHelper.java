/*
 * Reads and writes task log entries in the "log" table through the DatabaseManager's database.
 * Listing a task's entries sorts them by the entrydate text and links each one to the date before
 * it. The first entry therefore has no previous date and counts as the baseline.
 */
package com.velroza.regularly;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class LogHelper {
	private DatabaseManager database;
	private SQLiteDatabase db;

	public LogHelper (DatabaseManager database) {
		this.database = database;
		db = null;
	}
	
	/**
	 * Falls back to the manager's database while db is null, as it is after construction.
	 */
	private SQLiteDatabase getDatabase() {
		return (db != null) ? db : database.getDatabase();
	}

	public long insertEntry(LogEntry entry) {
		ContentValues values = new ContentValues();
		
		values.put("taskid", entry.getTask().getId());
		// LocalDate.toString gives ISO yyyy-MM-dd text, so ordering by this column sorts by date.
		values.put("entrydate", entry.getEntryDate().toString());
		values.put("note", entry.getNote());

		// Returns the new row id, or -1 if the insert failed.
		return getDatabase().insert("log", null, values);
	}
	
	public boolean updateEntry(LogEntry entry) {
		ContentValues values = new ContentValues();
		
		values.put("taskid", entry.getTask().getId());
		values.put("entrydate", entry.getEntryDate().toString());
		values.put("note", entry.getNote());

		// True only when at least one row with the entry's id was changed.
		return getDatabase().update("log", values, "_id=" + entry.getId(), null) > 0;
	}
	
	public boolean deleteEntry(Long id) {
		return getDatabase().delete("log", "_id=" + id, null) > 0;
	}
	
	public void deleteEntriesForTask(long taskId) {
		getDatabase().delete("log", "taskid=" + taskId, null);
	}
	
	// Get entries for task in date order. First date is the baseline.
	public List getEntriesForTask(Task task) {
		List entries = new ArrayList();
		Cursor cursor =
			getDatabase().query(
					"log",
					new String[] {"_id", "entrydate", "note"},
					"taskid=" + task.getId(),
					null, null, null,
					"entrydate");
		LocalDate prevDate = null;
		
		if (cursor.moveToFirst()) {
			do {
				LogEntry entry = new LogEntry(cursor, task);
				
				if (prevDate != null) entry.setPreviousEntryDate(prevDate); 
				entries.add(entry);
				
				prevDate = entry.getEntryDate();
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return entries;
	}
	
	public LogEntry getEntry(long logEntryId, Task task){
		Cursor cursor =
				getDatabase().query(true, "log", new String[] {"_id", "entrydate", "note"}, "_id=" + logEntryId, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		
		// Builds the entry from the first matching row; the task is passed in rather than read
		// from the row.
		LogEntry taskLogEntry = new LogEntry(cursor, task);
		
		cursor.close();
		return taskLogEntry;
	}
}
