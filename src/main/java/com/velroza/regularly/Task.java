/*
 * Models one recurring task: a name, a period in days (0 means no schedule), dates for first due,
 * last performed, created and last notified, a details text and notification settings. A new task
 * is inserted through TaskDao in its constructor; a stored one is rebuilt from a cursor row whose
 * date columns are ISO date strings and whose notification time is an "hour:minute" text. The next
 * due date comes from last performed, else first due, else created plus the period, and progress
 * divides the days from that due date at 06:00 to a given instant by the period. Static helpers
 * format dates per locale and relative to today.
 */
package com.velroza.regularly;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

/**
 * This class represents a Task record, and so it is a model class.
 */

public class Task {
	private Long id; // Unique identifier in database
	private String name; // Displayed name of task
	/**
	 * Days between performances; 0 marks a task with no schedule, which getProgressAt answers with
	 * null and getStatusText words differently.
	 */
	private Integer period;

	/**
	 * Used by getNextDue only while lastPerformed is null.
	 */
	private LocalDate firstDue = null;
	private LocalDate lastPerformed = null; // Stored but has to be set via
												// log updates
	private LocalDate created;

	private String details; // Can be blank string ("")
	
	private boolean notificationsEnabled;
	private boolean hasNotificationTime;
	private int notificationHour;
	private int notificationMinute;
	
	private boolean hasNotificationPeriod;
	private int notificationPeriod;
	
	/**
	 * Cleared by setPeriod, setFirstDue and setLastPerformed.
	 */
	private LocalDate lastNotified = null;
	
	public Task(TaskDao taskDao) {
		name = "";
		period = 14;
		created = LocalDate.now();
		details = "";
		notificationsEnabled = true;
		hasNotificationTime = false;
		hasNotificationPeriod = false;
		
		// insertTask receives this object once the defaults above are set; an id of 0 or less
		// leaves id null.
		long id = taskDao.insertTask(this);
		if (id > 0) setId(id);
	}
	
	// Don't create new tasks with this!
	public Task(Cursor c) {
		// Every column read here must exist in the row, or getColumnIndexOrThrow throws
		// IllegalArgumentException.
		setId(c.getLong(c.getColumnIndexOrThrow("_id")));
		setName(c.getString(c.getColumnIndexOrThrow("name")));
		setPeriod(c.getInt(c.getColumnIndexOrThrow("period")));

		if (c
				.isNull(c
						.getColumnIndexOrThrow("firstdue"))) {
			setFirstDue(null);
		} else {
			setFirstDue(LocalDate
					.parse(c.getString(c
							.getColumnIndexOrThrow("firstdue"))));
		}

		if (c
				.isNull(c
						.getColumnIndexOrThrow("lastperformed"))) {
			lastPerformed = null;
		} else {
			lastPerformed = LocalDate
					.parse(c.getString(c
							.getColumnIndexOrThrow("lastperformed")));
		}
		
		// Must come after setPeriod and setFirstDue, since both reset lastNotified to null.
		if (c
				.isNull(c
						.getColumnIndexOrThrow("lastnotified"))) {
			setLastNotified(null);
		} else {
			setLastNotified(LocalDate
					.parse(c.getString(c
							.getColumnIndexOrThrow("lastnotified"))));
		}

		created = LocalDate.parse(c.getString(c
				.getColumnIndexOrThrow("created")));

		setDetails(c.getString(c
				.getColumnIndexOrThrow("details")));
		
		// Only the stored value 1 counts as enabled.
		notificationsEnabled = c.getInt(c.getColumnIndexOrThrow("notifications_enabled")) == 1;
		
		if (c.isNull(c.getColumnIndexOrThrow("notifications_time")))
			setHasNotificationTime(false);
		else {
			setHasNotificationTime(true);
			String notificationTime = c.getString(c.getColumnIndexOrThrow("notifications_time"));
			// A value such as "07:30" splits into hour 7 and minute 30; a part that is not a
			// number turns the time flag off again.
			String[] notificationHourMinute = notificationTime.split(":");
			try
			{
				setNotificationHour(Integer.valueOf(notificationHourMinute[0]));
				setNotificationMinute(Integer.valueOf(notificationHourMinute[1]));
			} catch(NumberFormatException nfe)
			{
				setHasNotificationTime(false);
			}
		}
		
		if (c.isNull(c.getColumnIndexOrThrow("notifications_period")))
			setHasNotificationPeriod(false);
		else {
			setHasNotificationPeriod(true);
			setNotificationPeriod(c.getInt(c.getColumnIndexOrThrow("notifications_period")));
		}
	}
	
	// Remember to delete the log entries as well!
	public static void deleteTask(long id, TaskDao taskDao, LogHelper logHelper, TaskTagDao taskTagDao)
	{		
		// Dependent rows (log entries, tag links) go first, the task row last, all matched by task
		// id.
		logHelper.deleteEntriesForTask(id);
		taskTagDao.deleteByTaskId(id);
		taskDao.deleteTask(id);
	}

	public void setId(Long taskId) {
		id = taskId;
	}

	public Long getId() {
		return id;
	}

	public void setName(String taskName) {
		name = taskName;
	}

	public String getName() {
		return name;
	}

	public void setPeriod(Integer newPeriod) {
		period = newPeriod;
		// This reset of lastNotified is shared with setFirstDue and setLastPerformed, so any
		// schedule change drops the last-notified date.
		setLastNotified(null);
	}

	public Integer getPeriod() {
		return period;
	}

	public void setFirstDue(LocalDate newFirstDue)
	{
		firstDue = newFirstDue;
		setLastNotified(null);
	}

	public LocalDate getFirstDue() {
		return firstDue;
	}

	public void setLastPerformed(LocalDate newLastPerformed)
	{
		lastPerformed = newLastPerformed;
		setLastNotified(null);
	}

	public void refreshLastPerformed(LogHelper helper) {
		List<LogEntry> data = helper.getEntriesForTask(this);
		// MRU ordering required so we should reverse this
		Collections.reverse(data);
		// setLastPerformedFromEntries reads element 0 as the latest entry, so the order after
		// reversal decides the result.
		setLastPerformedFromEntries(data);
	}

	/**
	 * The setter runs only on an actual change, so a refresh that finds the same date keeps
	 * lastNotified; an empty list clears lastPerformed.
	 */
	public void setLastPerformedFromEntries(List<LogEntry> data) {
		if (data.isEmpty()) {
			if (getLastPerformed() != null)
				setLastPerformed(null);
		} else {
			LocalDate latestDate = data.get(0).getEntryDate();
			// When lastPerformed is null, equals returns false, so the date is set.
			if (!latestDate.equals(getLastPerformed()))
				setLastPerformed(latestDate);
		}
	}

	public LocalDate getLastPerformed() {
		return lastPerformed;
	}

	public void setLastNotified(LocalDate lastNotified)
	{
		this.lastNotified = lastNotified;
	}
	
	public LocalDate getLastNotified()
	{
		return lastNotified;
	}
	
	public LocalDate getCreated() {
		return created;
	}

	public void setDetails(String newDetails) {
		details = newDetails;
	}

	public String getDetails() {
		return details;
	}
	
	public void setNotificationsEnabled(boolean enabled)
	{
		notificationsEnabled = enabled;
	}
	
	public boolean isNotificationsEnabled()
	{
		return notificationsEnabled;
	}
	
	public void setHasNotificationTime(boolean hasTime)
	{
		hasNotificationTime = hasTime;
	}

	public boolean hasNotificationTime() {
		return hasNotificationTime;
	}
	
	public void setNotificationHour(int hour)
	{
		notificationHour = hour;
	}

	public int getNotificationHour() {
		return notificationHour;
	}
	
	public void setNotificationMinute(int minute)
	{
		notificationMinute = minute;
	}
	
	public int getNotificationMinute()
	{
		return notificationMinute;
	}
	
	public String getNotificationTimeText()
	{
		return NotificationTimePreference.formatTime(getNotificationHour(), getNotificationMinute());
	}
	
	public void setHasNotificationPeriod(boolean hasPeriod)
	{
		hasNotificationPeriod = hasPeriod;
	}
	
	public boolean hasNotificationPeriod()
	{
		return hasNotificationPeriod;
	}

	public void setNotificationPeriod(int period)
	{
		notificationPeriod = period;
	}
	
	public int getNotificationPeriod()
	{
		return notificationPeriod;
	}
	
	public String getPeriodText(Context context) {
		// A period of 0 shows a fixed string; any other period picks a plural form by its count
		// and also passes the count in as the format argument.
		if (getPeriod() == 0)
			return context.getResources().getString(R.string.irregular);
		return context.getResources().getQuantityString(R.plurals.numberOfDays,
				getPeriod(), getPeriod());
	}

	/**
	 * Example with period 7: last performed on day 10 gives day 17; never performed with a first
	 * due on day 12 gives day 12; never performed with no first due gives created plus 7.
	 */
	public LocalDate getNextDue() {
		if (getLastPerformed() == null) {
			if (getFirstDue() == null)
				return getCreated().plusDays(getPeriod());
			else
				return getFirstDue();
		} else
			return getLastPerformed().plusDays(getPeriod());
	}
	
	public String getCreatedText(Context context)
	{
		return formatDate(getCreated(), context);
	}

	public String getLastPerformedText(Context context) {
		return formatDate(getLastPerformed(), context);
	}

	public String getNextDueText(Context context) {
		return formatDate(getNextDue(), context);
	}

	/**
	 * US shows month first and other English locales day first, both with the ordinal suffix
	 * inside quotes so the formatter prints it literally (day 3 becomes "3rd"); Arabic converts
	 * the medium date with RegularlyPreferences.toArabicNumerals; other locales get the plain
	 * medium date.
	 */
	public static String formatDate(LocalDate date, Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Locale.US needs both language and country to match, so English with another country goes
		// to the next branch.
		if (locale.equals(Locale.US))
			return DateTimeFormat.forPattern("MMM d'" + ordinalSuffix(date) + "' yyyy")
					.print(date);
		else if (locale.getLanguage().equals("en"))
			return DateTimeFormat.forPattern("d'" + ordinalSuffix(date) + "' MMM yyyy").print(
					date);
		else if (locale.getLanguage().equals("ar"))
			return RegularlyPreferences.toArabicNumerals(DateTimeFormat.mediumDate().withLocale(locale)
					.print(date));
		else
			return DateTimeFormat.mediumDate().withLocale(locale).print(date);
	}

	public static String formatDateLong(LocalDate date, Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale.equals(Locale.US))
			return DateTimeFormat.forPattern("MMMM d'" + ordinalSuffix(date) + "' yyyy")
					.print(date);
		else if (locale.getLanguage().equals("en"))
			return DateTimeFormat.forPattern("d'" + ordinalSuffix(date) + "' MMMM yyyy")
					.print(date);
		else if (locale.getLanguage().equals("ar"))
			return RegularlyPreferences.toArabicNumerals(DateTimeFormat.longDate().withLocale(locale)
					.print(date));
		else
			return DateTimeFormat.longDate().withLocale(locale).print(date);
	}

	public static String formatDateWithWeekday(LocalDate date, Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Same branching as formatDate but with full-date styles and weekday names, plus Finnish,
		// which gets the long style instead of the full one.
		if (locale.equals(Locale.US))
			return DateTimeFormat.forPattern(
					"EEEE, MMMM d'" + ordinalSuffix(date) + "' yyyy").print(date);
		else if (locale.getLanguage().equals("en"))
			return DateTimeFormat.forPattern(
					"EEEE, d'" + ordinalSuffix(date) + "' MMMM yyyy").print(date);
		else if (locale.getLanguage().equals("ar"))
			return RegularlyPreferences.toArabicNumerals(DateTimeFormat.fullDate().withLocale(locale)
					.print(date));
		else if (locale.getLanguage().equals("fi"))
			return DateTimeFormat.longDate().withLocale(locale).print(date);
		else
			return DateTimeFormat.fullDate().withLocale(locale).print(date);
	}
	
	public static String formatWeekday(LocalDate date, Context context)
	{
		Locale locale = context.getResources().getConfiguration().locale;
		// Pattern "E" prints the locale's short weekday name.
		return DateTimeFormat.forPattern("E").withLocale(locale).print(date);
	}
	
	public static String ordinalSuffix(LocalDate date)
	{
		// Days 11, 12 and 13 fall through to the default and get "th", as do 4 to 20 and 24 to 30.
		switch (date.getDayOfMonth())
		{
			case 1:
			case 21:
			case 31:
				return "st";
			case 2:
			case 22:
				return "nd";
			case 3:
			case 23:
				return "rd";
			default:
				return "th";
		}
	}

	/*
	 * Returns a string description of the given date in relation to the current
	 * date. To be presented with a particular phrase if relevant to it.
	 */
	public String getCreatedRelativeText(Context context)
	{
		return formatRelativeDay(getCreated(), context);
	}
	
	public String getLastPerformedRelativeText(Context context) {
		return formatRelativeDay(getLastPerformed(), context);
	}

	public String getNextDueRelativeText(Context context) {
		return formatRelativeDay(getNextDue(), context);
	}

	public String formatRelativeDay(LocalDate date, Context context) {
		// daysBetween gives today minus date, so positive means past: a date of yesterday gives 1,
		// tomorrow gives -1, and four days ahead gives -4, which is negated to 4 before
		// formatting.
		int days = daysBetween(LocalDate.now(), date);
		if (days == 0) {
			return context.getResources().getString(R.string.today);
		} else if (days == -1) {
			return context.getResources().getString(R.string.tomorrow);
		} else if (days == 1) {
			return context.getResources().getString(R.string.yesterday);
		}
		if (days < -1) {
			return String.format(context.getResources().getString(
					R.string.daysfuture_format), context.getResources()
					.getQuantityString(R.plurals.numberOfDays, -days, -days));
		} else {
			return String.format(context.getResources().getString(
					R.string.dayspast_format), context.getResources()
					.getQuantityString(R.plurals.numberOfDays, days, days));
		}
	}

	/**
	 * Colour range "2" measures from an adjusted instant rather than the plain current one.
	 */
	public Double getRatio(String colourRange) {
		LocalDateTime now = LocalDateTime.now();
		// Range "2" pins now to 06:00 today, the same hour used for the due moment, so the ratio
		// stays the same all day.
		if (colourRange.equals("2"))
			now = now.withTime(6, 0, 0, 0);
		return getProgressAt(now);
	}

	public Double getProgressAt(LocalDateTime when) {
		// Periodless tasks don't progress or have any kind of status
		if (getPeriod() == 0)
			return null;

		// Example: period 10 and due on day 20, so the due moment is day 20 at 06:00; when it is
		// day 25 at 06:00 the result is 5 / 10 = 0.5, and three days before the due moment it is
		// -0.3.
		return daysBetweenInstants(when, getNextDue().toLocalDateTime(new LocalTime(6,
				0))) / getPeriod();
	}

	public static int daysBetween(LocalDate first, LocalDate second) {
		// The arguments are swapped in the call, so the result is first minus second in whole
		// days: daysBetween(day 10, day 7) is 3.
		return Days.daysBetween(second, first).getDays();
	}

	public static double daysBetweenInstants(LocalDateTime first, LocalDateTime second) {
		// Both instants are placed in the default time zone before subtracting, so across a
		// daylight-saving change a calendar day counts as 23 or 25 hours and yields a fraction.
		return (first.toDateTime().getMillis() - second.toDateTime().getMillis())
				/ (double) DateUtils.DAY_IN_MILLIS;
	}

	public int getStatusColor(String colourRange) {
		// getRatio is null for a task with period 0, and that null is passed on to colorFor.
		return ColorUtils.colorFor(getRatio(colourRange), colourRange);
	}
	
	public String getStatusText(Context context)
	{
		// For period 0 getNextDue is last performed plus 0 days, so the last-done text shows how
		// long ago the task was done; a task never done gets a fixed text.
		if (getPeriod() == 0)
			if (getLastPerformed() != null)
				return String.format(context.getResources().getString(R.string.tasklist_lastdoneformat), getNextDueRelativeText(context));
			else
				return context.getResources().getString(R.string.tasklist_notdoneyet);
		return String.format(context.getResources().getString(R.string.tasklist_nextdueformat), getNextDueRelativeText(context));
	}
}
