/*
 * Hands the time chosen in a TimePickerFragment's dialog to that fragment's target fragment. The
 * target is cast to TimePickerListener, so it must implement that interface and must have been set
 * before the time is chosen.
 */
package com.velroza.regularly;

import com.velroza.pickerscompat.app.TimePickerDialog;
import com.velroza.pickerscompat.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final TimePickerFragment owner;
    
	TimeSetListener(TimePickerFragment owner)
	{
		this.owner = owner;
	}
    
	@Override
	public void onTimeSet(TimePicker view, int hour, int minute)
	{
		((TimePickerListener) owner.getTargetFragment()).onTimePicked(hour, minute);
	}
}
