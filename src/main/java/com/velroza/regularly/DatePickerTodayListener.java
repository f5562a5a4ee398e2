/*
 * Neutral-button handler that reports today's date through the owning fragment, which also closes
 * the dialog.
 */
package com.velroza.regularly;

import android.view.View;

class DatePickerTodayListener implements View.OnClickListener
{
    final DatePickerFragment owner;
    
	DatePickerTodayListener(DatePickerFragment owner)
	{	
		this.owner = owner;
	}
    
    @Override
    public void onClick(View view)
    {
		owner.saveToday();
    }
}
