/*
 * Click handler that passes the clicked view to the task editor's period action.
 */
package com.velroza.regularly;

import android.view.View;

class TaskEditPeriodClickListener implements View.OnClickListener {

    final TaskEdit taskEdit;
    
    TaskEditPeriodClickListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onClick(View v)
    {
        taskEdit.periodClicked(v);
    }
}
