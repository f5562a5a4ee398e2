package com.velroza.pickerscompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velroza.pickerscompat.widget.TimePicker;

/**
 * An alert dialog holding a TimePicker. It is its own button listener: the positive button tells
 * the OnTimeSetListener the time shown by the picker.
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Receives the time picked in the dialog.
	 */
	public interface OnTimeSetListener {
		/**
		 * Called with the picker's hour (0-23) and minute when the positive button is pressed.
		 */
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	/** Told the time on the positive button. */
	private final OnTimeSetListener listener;
	/** The picker shown as the dialog's content. */
	private final TimePicker timePicker;

	/**
	 * Creates the dialog with the picker set to the given time, in 24-hour or 12-hour display.
	 */
	public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		super(context);
		this.listener = listener;
		// The picker takes the dialog's themed context
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(is24HourView);
		// hourOfDay is 0-23 whichever display mode is set above.
		timePicker.setHour(hourOfDay);
		timePicker.setMinute(minute);
		// No buttons are added here. onClick only runs if the caller adds buttons with this dialog
		// as their listener.
		setView(timePicker);
	}

	/**
	 * The positive button reports the picked time; other buttons only close the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button leaves the listener uncalled.
		if (which == BUTTON_POSITIVE) {
			// Clearing focus commits a value still being typed into the picker
			timePicker.clearFocus();
			listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute());
		}
	}
}
