package com.velroza.pickerscompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month calendar that draws itself: a header with the month and year between arrows to the
 * months either side, the weekday names, optional week numbers and six week rows. A tap picks a
 * day; a horizontal swipe or a tap on an arrow shows the month before or after. Log dates given
 * to setLogColorParameters tint the days after them by how on schedule each day would be, and are
 * outlined themselves.
 */
public class CalendarView extends View {
	/** Rows of equal height: the header, the weekday names and six weeks. */
	private static final int ROWS = 8;
	/** Alpha of the dimmed texts: weekday names, week numbers and days of other months. */
	private static final int DIM_ALPHA = 0x60;

	/** The picked day. */
	private final Calendar selected = Calendar.getInstance();
	/** Year of the month shown. */
	private int shownYear;
	/** Month shown, 0-11. */
	private int shownMonth;
	/** The day the weeks start on, a Calendar.SUNDAY to Calendar.SATURDAY value. */
	private int firstDayOfWeek = Calendar.SUNDAY;
	/** Whether a column of week numbers is shown to the left. */
	private boolean showWeekNumber = true;
	/** Colour of the lines above each week. */
	private int weekSeparatorLineColor = Color.GRAY;
	/** Background colour of today's cell. */
	private int todayBackgroundColor = Color.TRANSPARENT;
	/** Colour of the picked day's outline. */
	private int selectedDateOutlineColor = Color.WHITE;
	/** Width in pixels of the picked day's outline. */
	private int selectedDateOutlineWidth;
	/** Width in pixels of a log date's outline. */
	private int entryDateOutlineWidth;
	/** Distance in pixels of a log date's outline inside its cell. */
	private int entryDateOutlineOffset;
	/** The log dates as epoch days, in date order; null when none are set. */
	private long[] logDays;
	/** Full colours, one per offset from -period to +period. */
	private int[] colours;
	/** Translucent colours, one per offset from -period to +period. */
	private int[] translucentColours;
	/** The task's period in days, read from the number of colours. */
	private int period;
	/** Colour of texts, from the theme's primary text colour. */
	private final int textColor;
	/** Paint used for every shape and text. */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** A cell's rectangle, reused while drawing. */
	private final RectF cell = new RectF();
	/** Recognises swipes. */
	private final GestureDetector gestureDetector;
	/** How far a finger may move and still tap. */
	private final int touchSlop;
	/** Where the last touch went down. */
	private float downX, downY;
	/** The date picker holding this calendar, told of tapped days; null if there is none. */
	DatePicker owner;

	/**
	 * Creates the calendar showing today's month, with today picked.
	 */
	public CalendarView(Context context) {
		super(context);
		// Sizes are given in dp and truncated to pixels. At density 2.625, 2 dp gives 5 px, 1 dp
		// gives 2 px and 4 dp gives 10 px.
		float density = getResources().getDisplayMetrics().density;
		selectedDateOutlineWidth = (int) (2 * density);
		entryDateOutlineWidth = (int) density;
		entryDateOutlineOffset = (int) (4 * density);
		// Falls back to white when the theme has no primary text colour. The array must be
		// recycled once it has been read.
		TypedArray colors = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
		textColor = colors.getColor(0, Color.WHITE);
		colors.recycle();
		gestureDetector = new GestureDetector(context, new CalendarFlingListener(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// selected already holds the current date, and setDate also points the shown month at it.
		setDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Sets the day the weeks start on, a Calendar.SUNDAY to Calendar.SATURDAY value.
	 */
	public void setFirstDayOfWeek(int firstDayOfWeek) {
		this.firstDayOfWeek = firstDayOfWeek;
		invalidate();
	}

	/**
	 * Shows or hides the week numbers column.
	 */
	public void setShowWeekNumber(boolean showWeekNumber) {
		this.showWeekNumber = showWeekNumber;
		invalidate();
	}

	/**
	 * Sets the colour of the lines above each week.
	 */
	public void setWeekSeparatorLineColor(int color) {
		weekSeparatorLineColor = color;
		invalidate();
	}

	/**
	 * Sets the background colour of today's cell.
	 */
	public void setTodayBackgroundColor(int color) {
		todayBackgroundColor = color;
		invalidate();
	}

	/**
	 * Sets the colour of the picked day's outline.
	 */
	public void setSelectedDateOutlineColor(int color) {
		selectedDateOutlineColor = color;
		invalidate();
	}

	/**
	 * Sets the width in pixels of the picked day's outline.
	 */
	public void setSelectedDateOutlineWidth(int width) {
		selectedDateOutlineWidth = width;
		invalidate();
	}

	/**
	 * Sets the width in pixels of a log date's outline.
	 */
	public void setEntryDateOutlineWidth(int width) {
		entryDateOutlineWidth = width;
		invalidate();
	}

	/**
	 * Sets how many pixels inside its cell a log date's outline is drawn.
	 */
	public void setEntryDateOutlineOffset(int offset) {
		entryDateOutlineOffset = offset;
		invalidate();
	}

	/**
	 * Sets the log dates, in date order, and the colours for each offset from -period to +period
	 * (2 * period + 1 of each; a single one for period 0).
	 */
	public void setLogColorParameters(Calendar[] logDates, int[] colours, int[] translucentColours) {
		// The dates must be in date order, because getDayFillColour stops at the first date after
		// the day. An empty array leaves every day unfilled.
		logDays = new long[logDates.length];
		for (int i = 0; i < logDates.length; i++)
			logDays[i] = epochDay(logDates[i]);
		this.colours = colours;
		this.translucentColours = translucentColours;
		// For example, 7 colours give period 3 (offsets -3 to +3) and 1 colour gives period 0.
		// With an even count such as 8, the last colour is never used.
		period = (colours.length - 1) / 2;
		invalidate();
	}

	/**
	 * Picks the given day (month 0-11) and shows its month.
	 */
	void setDate(int year, int month, int dayOfMonth) {
		// Only the date fields change; selected keeps the time of day it was created with.
		selected.set(year, month, dayOfMonth);
		shownYear = year;
		shownMonth = month;
		invalidate();
	}

	/**
	 * Returns the year of the picked day.
	 */
	int getYear() {
		return selected.get(Calendar.YEAR);
	}

	/**
	 * Returns the month of the picked day, 0-11.
	 */
	int getMonth() {
		return selected.get(Calendar.MONTH);
	}

	/**
	 * Returns the day of the month of the picked day.
	 */
	int getDayOfMonth() {
		return selected.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Shows the month delta months after the one shown (before it when negative).
	 */
	void showMonth(int delta) {
		// Starting from the 1st means adding months never has to clip a day past a short month's
		// end. December plus one gives January of the next year.
		Calendar month = new GregorianCalendar(shownYear, shownMonth, 1);
		month.add(Calendar.MONTH, delta);
		shownYear = month.get(Calendar.YEAR);
		shownMonth = month.get(Calendar.MONTH);
		invalidate();
	}

	/**
	 * Returns the translucent colour a day is filled with: that of its offset from the latest log
	 * date on or before it (days since that date minus the period, held within plus or minus the
	 * period). Days before the first log date, with no log set, or of a task without a period (no
	 * schedule) are not filled (transparent).
	 */
	int getDayFillColour(Calendar day) {
		// Days are compared as whole days, so a log time later on the same day still counts as on
		// or before the day.
		long epochDay = epochDay(day);
		int latest = -1;
		// Log dates are in date order, so the last one not after the day is the latest
		for (int i = 0; logDays != null && i < logDays.length && logDays[i] <= epochDay; i++)
			latest = i;
		// Period 0 has only its white placeholder, which would hide the outlines
		if (latest < 0 || period == 0)
			return Color.TRANSPARENT;
		// For example, with period 3, a day 5 days after its latest log has offset 2 and colour
		// index 5. The log day itself has offset -3 and index 0.
		return translucentColours[colourIndex(epochDay - logDays[latest])];
	}

	/**
	 * Returns the index into the colours of a day that many days after a log date: the offset
	 * (days minus the period) held within plus or minus the period, counted from -period.
	 */
	private int colourIndex(long days) {
		// With period 3: 0 days gives 0, 3 days gives 3, and 10 days is held at offset +3, giving
		// 6.
		return (int) Math.max(-period, Math.min(period, days - period)) + period;
	}

	/**
	 * Returns the index of the log date on the given epoch day, or -1 if none is on it.
	 */
	private int logIndex(long epochDay) {
		int index = -1;
		// Every date is scanned, so with duplicates the last index on that day is returned.
		for (int i = 0; logDays != null && i < logDays.length; i++) {
			if (logDays[i] == epochDay)
				index = i;
		}
		return index;
	}

	/**
	 * Returns the number of days from 1970-01-01 to the calendar's date, whatever its time of day.
	 */
	private static long epochDay(Calendar day) {
		// Calendar months are 0-11 and LocalDate months 1-12, hence the +1. Time of day and time
		// zone offset are ignored.
		return LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).toEpochDay();
	}

	/**
	 * Returns the first day drawn: the start of the week holding the first of the shown month.
	 */
	private Calendar firstShownDay() {
		Calendar day = new GregorianCalendar(shownYear, shownMonth, 1);
		day.setFirstDayOfWeek(firstDayOfWeek);
		// For example, if the 1st is a Wednesday (4) and weeks start on Monday (2), this steps
		// back (4 - 2 + 7) % 7 = 2 days. If the 1st is the start day, it steps back 0.
		day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
		return day;
	}

	/**
	 * Returns the number of columns: seven days, plus one for week numbers when shown.
	 */
	private int columns() {
		return showWeekNumber ? 8 : 7;
	}

	/**
	 * Takes the width offered (320 dp when unlimited) and a height of eight rows, each at most
	 * as high as a cell is wide and at most 48 dp.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
		// For example, at width 1080 with 8 columns a cell is 135 px wide, under 48 dp at density
		// 3 (144 px), so rows are 135 px and the wanted height is 1080.
		int rowHeight = (int) Math.min(width / columns(), 48 * density);
		// resolveSize keeps an exact height and caps this one at an at-most limit.
		setMeasuredDimension(width, resolveSize(rowHeight * ROWS, heightMeasureSpec));
	}

	/**
	 * Draws the header, the weekday names and the six weeks of the shown month.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Cells follow the actual size, which a parent may have set differently from the measured
		// one.
		float cellWidth = (float) getWidth() / columns();
		float rowHeight = (float) getHeight() / ROWS;
		// The day cells start in column 1 when week numbers are shown and in column 0 otherwise.
		int dayColumn = columns() - 7;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);

		// Header: month and year, with an arrow at each end
		paint.setTextSize(rowHeight * 0.45f);
		Calendar month = new GregorianCalendar(shownYear, shownMonth, 1);
		String title = DateUtils.formatDateTime(getContext(), month.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
		canvas.drawText(title, getWidth() / 2f, baseline(rowHeight / 2), paint);
		drawArrow(canvas, cellWidth / 2, rowHeight / 2, rowHeight / 5, -1);
		drawArrow(canvas, getWidth() - cellWidth / 2, rowHeight / 2, rowHeight / 5, 1);

		// Weekday names, starting at the first day of the week
		paint.setTextSize(rowHeight * 0.35f);
		// Must follow setColor, which also resets the alpha. The same order holds for every dimmed
		// text below.
		paint.setAlpha(DIM_ALPHA);
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		// The names are indexed by the Calendar constants 1-7 (index 0 is unused). With Monday (2)
		// first, i = 0 gives index 2 and i = 6 wraps round to 1, Sunday.
		for (int i = 0; i < 7; i++)
			canvas.drawText(names[(firstDayOfWeek - 1 + i) % 7 + 1], (dayColumn + i + 0.5f) * cellWidth, baseline(rowHeight * 1.5f), paint);

		// Six weeks, each under a separator line
		Calendar day = firstShownDay();
		// Read once per draw, so every cell compares against the same today.
		long today = epochDay(Calendar.getInstance());
		for (int week = 0; week < 6; week++) {
			// Weeks start at row 2, below the header and the weekday names.
			float top = (2 + week) * rowHeight;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(weekSeparatorLineColor);
			canvas.drawLine(dayColumn * cellWidth, top, getWidth(), top, paint);
			if (showWeekNumber) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(textColor);
				paint.setAlpha(DIM_ALPHA);
				// This is the week number of the row's first drawn day, counted with the first day
				// of the week set in firstShownDay.
				canvas.drawText(Integer.toString(day.get(Calendar.WEEK_OF_YEAR)), cellWidth / 2, baseline(top + rowHeight / 2), paint);
			}
			for (int i = 0; i < 7; i++) {
				cell.set((dayColumn + i) * cellWidth, top, (dayColumn + i + 1) * cellWidth, top + rowHeight);
				drawDay(canvas, day, today);
				// day runs on through all 42 cells, past the end of the shown month.
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * Draws one day in the cell rectangle: today's background, the log fill, the log date's and
	 * the picked day's outlines, then the day number (dimmed outside the shown month).
	 */
	private void drawDay(Canvas canvas, Calendar day, long today) {
		long epochDay = epochDay(day);
		paint.setStyle(Paint.Style.FILL);
		// Today's background goes under the log fill, so it only shows where that fill is
		// transparent or translucent.
		if (epochDay == today) {
			paint.setColor(todayBackgroundColor);
			canvas.drawRect(cell, paint);
		}
		int fill = getDayFillColour(day);
		paint.setColor(fill);
		canvas.drawRect(cell, paint);

		// A log date is outlined in the colour of its offset from the log date before it; the
		// first one has none before it and is outlined in white as the baseline
		int log = logIndex(epochDay);
		if (log >= 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(entryDateOutlineWidth);
			// For example, with period 3 and the previous log 4 days earlier, the offset is 1 and
			// the index 4. Index 0 can never reach colours[log - 1], because it is outlined in
			// white.
			paint.setColor(log == 0 ? Color.WHITE : colours[colourIndex(epochDay - logDays[log - 1])]);
			// A stroke is centred on its edge, so half the width is added to keep the outline
			// entryDateOutlineOffset pixels inside the cell. An offset of 10 and a width of 2 give
			// an inset of 11.
			float inset = entryDateOutlineOffset + entryDateOutlineWidth / 2f;
			canvas.drawRect(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset, paint);
		}
		if (epochDay == epochDay(selected)) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(selectedDateOutlineWidth);
			paint.setColor(selectedDateOutlineColor);
			// Half the stroke width keeps the whole outline inside the cell.
			float inset = selectedDateOutlineWidth / 2f;
			canvas.drawRect(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset, paint);
		}

		// Dark text on a light, mostly opaque fill, so the number stays readable
		paint.setStyle(Paint.Style.FILL);
		// Black is used only when the fill is both more than half opaque and light. A transparent
		// fill always keeps the theme's text colour.
		paint.setColor(Color.alpha(fill) > 0x80 && Color.luminance(fill) > 0.5f ? Color.BLACK : textColor);
		if (day.get(Calendar.MONTH) != shownMonth)
			paint.setAlpha(DIM_ALPHA);
		canvas.drawText(Integer.toString(day.get(Calendar.DAY_OF_MONTH)), cell.centerX(), baseline(cell.centerY()), paint);
	}

	/**
	 * Draws a filled triangle around (x, y), pointing left for direction -1 and right for 1.
	 */
	private void drawArrow(Canvas canvas, float x, float y, float size, int direction) {
		Path arrow = new Path();
		// direction mirrors the x offsets, so the tip sits at x + direction * size / 2.
		arrow.moveTo(x - direction * size / 2, y - size);
		arrow.lineTo(x + direction * size / 2, y);
		arrow.lineTo(x - direction * size / 2, y + size);
		arrow.close();
		// Fills the arrow only because onDraw has set the FILL style before calling this.
		paint.setColor(textColor);
		canvas.drawPath(arrow, paint);
	}

	/**
	 * Returns the baseline that centres the paint's text vertically on y.
	 */
	private float baseline(float y) {
		// ascent is negative. For example, ascent -30 and descent 8 put the baseline 11 px below
		// y.
		return y - (paint.descent() + paint.ascent()) / 2;
	}

	/**
	 * Feeds swipes to the gesture detector, and treats a touch that goes up near where it went
	 * down as a tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including ones that end as taps. Returning true keeps the
		// rest of the gesture coming after ACTION_DOWN.
		gestureDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
			tapAt(event.getX(), event.getY());
		}
		return true;
	}

	/**
	 * Handles a tap: an arrow in the header changes the month; a day cell picks that day and
	 * tells the owning picker.
	 */
	private void tapAt(float x, float y) {
		// For example, with width 1080, 8 columns and x = 200, the column is 1.
		int column = (int) (x * columns() / getWidth());
		int row = (int) (y * ROWS / getHeight());
		int dayColumn = columns() - 7;
		// Row 0 is the header. Taps on row 1, the weekday names, do nothing.
		if (row == 0) {
			// The arrows sit in the first and last columns of the header
			if (column == 0)
				showMonth(-1);
			else if (column == columns() - 1)
				showMonth(1);
		} else if (row >= 2 && row < ROWS && column >= dayColumn && column < columns()) {
			Calendar day = firstShownDay();
			// For example, row 3, column 4 and dayColumn 1 give 7 + 3 = 10 days after the first
			// shown day.
			day.add(Calendar.DAY_OF_MONTH, (row - 2) * 7 + column - dayColumn);
			// A tapped day of the month before or after also makes that month the shown one.
			setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			// The picker is told only after the date is set, so it reads the new day.
			if (owner != null)
				owner.updateSpinners();
		}
	}
}
