package com.velroza.pickerscompat.widget;

import android.widget.NumberPicker;

/**
 * Passes a change of the day, month or year spinner on to its DatePicker.
 */
class DatePickerSpinnerListener implements NumberPicker.OnValueChangeListener {
	/** The picker whose spinners this listens to. */
	final DatePicker owner;

	/**
	 * Creates the listener for the given picker.
	 */
	DatePickerSpinnerListener(DatePicker owner) {
		this.owner = owner;
	}

	/**
	 * Lets the picker read all three spinners again.
	 */
	@Override
	public void onValueChange(NumberPicker spinner, int oldValue, int newValue) {
		// The changed spinner and its values are ignored, so this one listener serves all three
		// spinners.
		owner.onSpinnerChanged();
	}
}
