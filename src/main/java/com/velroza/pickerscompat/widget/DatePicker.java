package com.velroza.pickerscompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date picker made of two parts that show the same date: a row of month, day and year spinners,
 * and a CalendarView below it. Either part can be hidden.
 */
public class DatePicker extends LinearLayout {
	/** The row holding the three spinners. */
	private final LinearLayout spinners;
	/** Spinner for the month, 0-11, shown by short name. */
	private final NumberPicker monthSpinner;
	/** Spinner for the day of the month. */
	private final NumberPicker daySpinner;
	/** Spinner for the year. */
	private final NumberPicker yearSpinner;
	/** The month calendar; it holds the picked date. */
	private final CalendarView calendarView;

	/**
	 * Creates the picker with both parts shown, set to today.
	 */
	public DatePicker(Context context) {
		super(context);
		setOrientation(VERTICAL);

		// Spinners row: month, day, year
		spinners = new LinearLayout(context);
		spinners.setGravity(Gravity.CENTER_HORIZONTAL);
		DatePickerSpinnerListener listener = new DatePickerSpinnerListener(this);
		monthSpinner = addSpinner(0, 11, listener);
		// getShortMonths() can hold a thirteenth entry, so the array is cut to the twelve that
		// match the 0-11 range.
		monthSpinner.setDisplayedValues(Arrays.copyOf(DateFormatSymbols.getInstance().getShortMonths(), 12));
		daySpinner = addSpinner(1, 31, listener);
		// Years outside 1900-2100 cannot be shown by this spinner.
		yearSpinner = addSpinner(1900, 2100, listener);
		addView(spinners, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The calendar tells this picker when a day is tapped
		calendarView = new CalendarView(context);
		calendarView.owner = this;
		addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This runs after the calendar exists, because the spinners read their values from it.
		updateSpinners();
	}

	/**
	 * Adds one spinner for values from min to max to the spinners row.
	 */
	private NumberPicker addSpinner(int min, int max, DatePickerSpinnerListener listener) {
		NumberPicker spinner = new NumberPicker(getContext());
		spinner.setMinValue(min);
		spinner.setMaxValue(max);
		spinner.setOnValueChangedListener(listener);
		spinners.addView(spinner);
		return spinner;
	}

	/**
	 * Sets the picked date; monthOfYear is 0-11.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		calendarView.setDate(year, monthOfYear, dayOfMonth);
		updateSpinners();
	}

	/**
	 * Takes the date from the spinners, keeping the day within the month's length.
	 */
	void onSpinnerChanged() {
		int year = yearSpinner.getValue();
		int month = monthSpinner.getValue();
		// This is the length of the month being moved to. For example, 31 January with the month
		// moved to February 2023 gives 28 days.
		int days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day is clamped before it reaches the calendar, because the day spinner may still
		// allow 31 from the previous month.
		calendarView.setDate(year, month, Math.min(daySpinner.getValue(), days));
		// This brings the day spinner's maximum and value back in line with the clamped date.
		updateSpinners();
	}

	/**
	 * Shows the calendar's date in the spinners; the day spinner ends at the month's last day.
	 */
	void updateSpinners() {
		GregorianCalendar month = new GregorianCalendar(getYear(), getMonth(), 1);
		// The maximum is set before the value. Going from February to 31 March, setting 31 while
		// the maximum is still 28 would leave the day at 28.
		daySpinner.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
		daySpinner.setValue(getDayOfMonth());
		monthSpinner.setValue(getMonth());
		yearSpinner.setValue(getYear());
	}

	/**
	 * Shows or hides the spinners.
	 */
	public void setSpinnersShown(boolean shown) {
		spinners.setVisibility(shown ? VISIBLE : GONE);
	}

	/**
	 * Shows or hides the calendar.
	 */
	public void setCalendarViewShown(boolean shown) {
		calendarView.setVisibility(shown ? VISIBLE : GONE);
	}

	/**
	 * Returns the calendar part, for setting its look.
	 */
	public CalendarView getCalendarView() {
		return calendarView;
	}

	/**
	 * Returns the year of the picked date.
	 */
	public int getYear() {
		return calendarView.getYear();
	}

	/**
	 * Returns the month of the picked date, 0-11.
	 */
	public int getMonth() {
		return calendarView.getMonth();
	}

	/**
	 * Returns the day of the month of the picked date.
	 */
	public int getDayOfMonth() {
		return calendarView.getDayOfMonth();
	}
}
