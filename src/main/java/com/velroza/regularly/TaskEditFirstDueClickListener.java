/*
 * Click handler that passes the clicked view to the task editor's first-due action.
 */
package com.velroza.regularly;

import android.view.View;

class TaskEditFirstDueClickListener implements View.OnClickListener
{
    final TaskEdit taskEdit;
    
    TaskEditFirstDueClickListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onClick(View v)
    {
        taskEdit.firstDueClicked(v);
    }
}
