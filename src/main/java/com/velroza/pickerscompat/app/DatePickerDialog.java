package com.velroza.pickerscompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velroza.pickerscompat.widget.DatePicker;

/**
 * An alert dialog holding a DatePicker. It is its own button listener: the positive button tells
 * the OnDateSetListener, when one was given, the date picked.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Receives the date picked in the dialog.
	 */
	public interface OnDateSetListener {
		/**
		 * Called with the picked date, its month 0-11, when the positive button is pressed.
		 */
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	/** Told the date on the positive button; null when the caller handles the buttons itself. */
	private final OnDateSetListener listener;
	/** The picker shown as the dialog's content. */
	private final DatePicker datePicker;

	/**
	 * Creates the dialog with the picker set to the given date; monthOfYear is 0-11.
	 */
	public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		// Only the context is passed on, so the dialog uses that context's default alert dialog
		// theme.
		super(context);
		this.listener = listener;
		// The picker takes the dialog's themed context
		datePicker = new DatePicker(getContext());
		// The month is 0-11 here and in the date reported by onClick, so a date passes through the
		// dialog unchanged.
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
		// No buttons are added here. onClick only runs if the caller adds buttons with this dialog
		// as their listener.
		setView(datePicker);
	}

	/**
	 * Returns the picker shown in the dialog.
	 */
	public DatePicker getDatePicker() {
		return datePicker;
	}

	/**
	 * The positive button reports the picked date if a listener was given; other buttons only
	 * close the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, the positive button still closes the dialog but reports nothing.
		if (which == BUTTON_POSITIVE && listener != null) {
			listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}
}
