package com.velroza.regularly;

/**
 * The hosting activity must implement this, since DatePickerFragment casts its activity to it.
 */
public interface DatePickerListener
{
	public void onDatePicked(b.a.a.r date, String mode);
}
