/*
 * Represents one dated log row for a task, built either from a database cursor or by inserting a
 * new entry with an empty note through LogHelper. previousEntryDate is not stored in the row;
 * LogHelper's listing sets it from the preceding entry. The status text and the deviation are both
 * computed from the gap to that date and the task's period, and a period of 0 means spaced
 * intervals.
 */
package com.velroza.regularly;

import android.content.Context;
import android.database.Cursor;

import org.joda.time.LocalDate;

public class LogEntry {
	
	private Long id;
	private LocalDate entryDate;
	private LocalDate previousEntryDate = null;
	private String note;
	private Task task;	
	
	/**
	 * The cursor must sit on a row with _id, note, and an entrydate that LocalDate.parse accepts;
	 * a missing column throws.
	 */
	public LogEntry(Cursor cursor, Task task) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		entryDate = LocalDate.parse(cursor.getString(cursor.getColumnIndexOrThrow("entrydate")));
		this.task = task;
		note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
	}
	
	public LogEntry(LogHelper logHelper, LocalDate entryDate, Task task) {
		setEntryDate(entryDate);
		setTask(task);
		setNote("");
		// insert returns -1 on failure, so the id stays null unless a row was written.
		long id = logHelper.insertEntry(this); 
		if (id > 0) {
			setId(id);
		}
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setEntryDate(LocalDate entryDate) {
		this.entryDate = entryDate;
	}
	
	public LocalDate getEntryDate() {
		return entryDate;
	}
	
	public void setTask(Task task) {
		this.task = task;
	}
	
	public Task getTask() {
		return task;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getNote() {
		return note;
	}
	
	public void setPreviousEntryDate(LocalDate date) {
		previousEntryDate = date;
	}
	
	public LocalDate getPreviousEntryDate() {
		return previousEntryDate;
	}
	
	public String getDateText(Context context) {
		return Task.formatDateLong(getEntryDate(), context);
	}
	
	public String getLongDateText(Context context) {
		return Task.formatDateWithWeekday(getEntryDate(), context);
	}

	public String getWeekdayText(Context context) {
		return Task.formatWeekday(getEntryDate(), context);
	}
	
	public String getScheduleStatus(Context context) {
		String status;

		if (previousEntryDate == null) {
			status = context.getResources().getString(R.string.baseline);	// First entry
		} else {
			int daysDifference = Task.daysBetween(getEntryDate(), getPreviousEntryDate());
			
			if (getTask().getPeriod() == 0) {	// Spaced intervals
				status = daysDifference == 0 ?
						context.getResources().getString(R.string.sameday) : 
							String.format(context.getResources().getString(R.string.dayslater_format),
									context.getResources().getQuantityString(R.plurals.numberOfDays, daysDifference, daysDifference));
			} else {	// Fixed intervals
				// If daysDifference is 9 on a period of 7, deviation is 2 and the late format is
				// used; a value of 5 gives -2 and the early format with 2 days.
				int deviation = daysDifference - getTask().getPeriod();
				status = deviation == 0 ?
					context.getResources().getString(R.string.onschedule) : 
						deviation <= -1 ? 
								String.format(context.getResources().getString(R.string.daysearly_format),
										context.getResources().getQuantityString(R.plurals.numberOfDays, -deviation, -deviation)) :
											String.format(context.getResources().getString(R.string.dayslate_format),
													context.getResources().getQuantityString(R.plurals.numberOfDays, deviation, deviation));
			}
		}
		
		return status;
	}
	
	// Normalises days since last entry against the period, so an early entry is a negative value, etc.
	public Double getDeviation() {
		// Stays null for the baseline entry and for spaced-interval tasks with period 0, so
		// callers must accept null.
		Double deviation = null;
		
		if (previousEntryDate != null) {
			if (getTask().getPeriod() != 0) {
				double daysSincePrevious = Task.daysBetween(getEntryDate(), getPreviousEntryDate());
				// daysSincePrevious is a double, so the division is not truncated: 10 days on a
				// period of 7 gives about 0.43, and an exactly on-time entry gives 0.
				deviation = daysSincePrevious / getTask().getPeriod() - 1;
			}
		}
		
		return deviation;
	}
}
