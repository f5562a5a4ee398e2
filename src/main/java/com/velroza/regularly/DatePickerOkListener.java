/*
 * Positive-button handler that reads the date currently shown in the picker and asks the owning
 * fragment to save it. It closes the dialog only when trySave accepts the date, so a refused
 * future date leaves the dialog open for another choice.
 */
package com.velroza.regularly;

import android.view.View;

import com.velroza.pickerscompat.app.DatePickerDialog;
import com.velroza.pickerscompat.widget.DatePicker;

import org.joda.time.LocalDate;

class DatePickerOkListener implements View.OnClickListener
{
    final DatePickerFragment owner;
    
	DatePickerOkListener(DatePickerFragment owner)
	{	
		this.owner = owner;
	}
    
    @Override
    public void onClick(View view)
    {
    	// The picker's month is zero-based.
    	DatePickerDialog dialog = (DatePickerDialog) owner.getDialog();
    	DatePicker picker = dialog.getDatePicker();
    	LocalDate pickedDate = new LocalDate(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
		if (owner.trySave(pickedDate))
			owner.getDialog().dismiss();
	}
}
