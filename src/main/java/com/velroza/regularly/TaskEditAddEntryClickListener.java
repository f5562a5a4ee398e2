/*
 * Click handler that passes the clicked view to the task editor's add-entry action.
 */
package com.velroza.regularly;

import android.view.View;

class TaskEditAddEntryClickListener implements View.OnClickListener
{
    final TaskEdit taskEdit;
    
    TaskEditAddEntryClickListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onClick(View v)
    {
        taskEdit.addEntryClicked(v);
    }
}
