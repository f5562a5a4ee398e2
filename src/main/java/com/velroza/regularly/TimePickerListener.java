/*
 * Callback a target fragment implements to receive the hour and minute chosen in the time picker.
 */
package com.velroza.regularly;

public interface TimePickerListener
{
	public void onTimePicked(int hour, int minute);
}
