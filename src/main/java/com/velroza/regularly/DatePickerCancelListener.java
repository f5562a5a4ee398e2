/*
 * Negative-button handler for the date dialog that closes the owning fragment's dialog without
 * reporting any date.
 */
package com.velroza.regularly;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener
{
    final DatePickerFragment owner;
    
	DatePickerCancelListener(DatePickerFragment owner)
	{	
		this.owner = owner;
	}
    
    @Override
    public void onClick(View view)
    {
		owner.getDialog().dismiss();
    }
}
