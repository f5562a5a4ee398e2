/*
 * Callback the hosting activity implements to receive a picked date along with the mode string the
 * date dialog was opened with.
 */
package com.velroza.regularly;

import org.joda.time.LocalDate;

public interface DatePickerListener
{
	public void onDatePicked(LocalDate date, String mode);
}
