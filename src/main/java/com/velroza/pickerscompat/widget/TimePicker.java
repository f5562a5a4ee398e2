package com.velroza.pickerscompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's time picker: the platform's TimePicker does all the work, this class gives it the
 * name that the dialog, the code and the layouts use.
 */
public class TimePicker extends android.widget.TimePicker {
	/**
	 * Creates a picker from code, as TimePickerDialog does.
	 */
	public TimePicker(Context context) {
		// Used when built from code. No extra setup, so it behaves as the platform picker.
		super(context);
	}

	/**
	 * Creates a picker inflated from a layout.
	 */
	public TimePicker(Context context, AttributeSet attrs) {
		// Layout inflation calls this two-argument form, so the class can be named in XML.
		super(context, attrs);
	}
}
