/*
 * Shows a calendar date picker, either for adding a log entry or for setting a first due date,
 * depending on the mode string. newInstance stores every input in the argument bundle,
 * onCreateDialog reads them back and configures the calendar, title and buttons, and onResume
 * attaches the three button listeners. Those listeners call trySave or saveToday, which pass the
 * date and mode to the hosting activity through DatePickerListener. The activity is cast to that
 * interface, so it must implement it.
 */
package com.velroza.regularly;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.velroza.pickerscompat.app.DatePickerDialog;
import com.velroza.pickerscompat.widget.CalendarView;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class DatePickerFragment extends SherlockDialogFragment
{
	// Arguments are kept in the fragment's arguments, so a fragment restored after its process was
	// killed reads them back in onCreateDialog.
	LocalDate date;
	String mode;
	String weekStart;
	LocalDate[] logDates;
	int[] logColors;
	int[] logTranslucentColours;
		
	/**
	 * Passing no log data leaves the calendar without any entry colours.
	 */
	public static DatePickerFragment newInstance(LocalDate date, String mode, String weekStart)
	{
		return newInstance(date, mode, weekStart, null, null, null);
	}
	
	/**
	 * Every argument is stored in the new fragment's arguments; dates in their text form.
	 */
	public static DatePickerFragment newInstance(LocalDate date, String mode, String weekStart, LocalDate[] logDates, int[] logColors, int[] logTranslucentColours)
	{
		Bundle args = new Bundle();
		// The date is stored as ISO text and parsed back with LocalDate.parse, so it must not be
		// null.
		args.putString("date", date.toString());
		args.putString("mode", mode);
		args.putString("weekStart", weekStart);
		if (logDates != null)
		{
			String[] logDateTexts = new String[logDates.length];
			for (int i = 0; i < logDates.length; i++)
				logDateTexts[i] = logDates[i].toString();
			args.putStringArray("logDates", logDateTexts);
		}
		// A null colour array is stored as null and comes back as null from getIntArray.
		args.putIntArray("logColors", logColors);
		args.putIntArray("logTranslucentColours", logTranslucentColours);
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// The fields are filled again from the arguments each time the dialog is built.
		date = LocalDate.parse(args.getString("date"));
		mode = args.getString("mode");
		weekStart = args.getString("weekStart");
		String[] logDateTexts = args.getStringArray("logDates");
		if (logDateTexts != null)
		{
			logDates = new LocalDate[logDateTexts.length];
			for (int i = 0; i < logDateTexts.length; i++)
				logDates[i] = LocalDate.parse(logDateTexts[i]);
		}
		logColors = args.getIntArray("logColors");
		logTranslucentColours = args.getIntArray("logTranslucentColours");
		
		// Joda months run 1 to 12 and the picker's run 0 to 11, so March 2024 is passed as month
		// 2.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), null, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth()); // Note OnDateSetListener is null, we set the Ok button separately to avoid auto-dismiss.
		
		// Any mode other than "addlogentry", including null, gets the first-due icon and title.
		if ("addlogentry".equals(mode))
		{
			dialog.setIcon(R.drawable.ic_menu_new);
			dialog.setTitle(R.string.addlogentrydialog_title);
		}
		else
		{
			dialog.setIcon(R.drawable.ic_menu_calendar);
			dialog.setTitle(R.string.setfirstduedialog_title);
		}
		
		dialog.getDatePicker().setSpinnersShown(false);
		dialog.getDatePicker().setCalendarViewShown(true);

		CalendarView calendarView = dialog.getDatePicker().getCalendarView();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		calendarView.setShowWeekNumber(false);
		
		// "1" starts weeks on Monday and any other value on Sunday; a null weekStart would throw
		// here.
		if (weekStart.equals("1"))
			calendarView.setFirstDayOfWeek(Calendar.MONDAY);
		else
			calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
		
		calendarView.setWeekSeparatorLineColor(Color.TRANSPARENT);
		calendarView.setSelectedDateOutlineColor(Color.WHITE);
		calendarView.setTodayBackgroundColor(Color.parseColor("#444444"));
		
		// Converts dp to pixels, so on a density of 2.0 the 2 dp outline becomes 4 px, with the
		// cast dropping any fraction.
		calendarView.setSelectedDateOutlineWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
		calendarView.setEntryDateOutlineWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
		calendarView.setEntryDateOutlineOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
		
		// Without log dates no entry colours are set. logColors and logTranslucentColours are passed on
		// unchanged and are read alongside logDates by index.
		if (logDates != null)
		{
			// Each log date becomes a Calendar at 12:00 in the default time zone before it goes to
			// the calendar view.
			LocalTime midday = new LocalTime(12, 0);
			Locale locale = Locale.getDefault();
			java.util.Calendar[] calendars = new java.util.Calendar[logDates.length];
			
			for (int i = 0; i < logDates.length; i++)
				calendars[i] = logDates[i].toDateTime(midday).toCalendar(locale);
			
			calendarView.setLogColorParameters(calendars, logColors, logTranslucentColours);
		}
		
		if ("addlogentry".equals(mode))
		{
			// The dialog is registered as the listener here, but onResume replaces the click
			// listeners on the button views.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.addpicked_button), dialog);
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.addtoday_button), dialog);
		}
		else
		{
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.setpicked_button), dialog);
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.settoday_button), dialog);
		}
		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), dialog);
		
		return dialog;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	    
	    // DialogFragment shows its dialog in onStart, so the buttons exist by the time onResume
	    // runs.
	    DatePickerDialog dialog = (DatePickerDialog) getDialog();
	    
	    // The button listeners are set here, replacing the dialog's own click handling.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DatePickerOkListener(this));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DatePickerTodayListener(this));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DatePickerCancelListener(this));
	}

	/**
	 * Returns true only when the date was reported; DatePickerOkListener closes the dialog only
	 * then. In "addlogentry" mode with today the 10th, the 10th or earlier is accepted and the
	 * 11th is refused with a toast. Mode "setfirstdue" accepts any date.
	 */
	public boolean trySave(LocalDate pickedDate)
	{
		boolean result = false;
		LocalDate today = LocalDate.now();
		if ("setfirstdue".equals(mode) || !pickedDate.isAfter(today))
		{
			((DatePickerListener) getActivity()).onDatePicked(pickedDate, mode);
			result = true;
		}
		else
		{
			Toast.makeText(getActivity().getApplicationContext(), R.string.addlogentrydialog_warning1, Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	/**
	 * Reports today without the future-date check, since today is never after itself, and closes
	 * the dialog directly.
	 */
	public void saveToday()
	{
		LocalDate today = LocalDate.now();
		
		((DatePickerListener) getActivity()).onDatePicked(today, mode);
		getDialog().dismiss();
	}
}
