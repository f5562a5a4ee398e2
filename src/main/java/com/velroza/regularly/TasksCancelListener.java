/*
 * Click handler that calls finish on the owning AddPredefinedTasks, leaving without any further
 * action.
 */
package com.velroza.regularly;

import android.view.View;

class TasksCancelListener implements View.OnClickListener
{
    final AddPredefinedTasks owner;
    
	TasksCancelListener(AddPredefinedTasks owner)
	{	
		this.owner = owner;
	}
    
    @Override
    public void onClick(View view)
    {
		owner.finish();
    }
}
