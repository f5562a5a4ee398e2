/*
 * List item click handler: with no action mode active it opens the clicked log entry by its row
 * id; during an action mode it only refreshes that mode's subtitle.
 */
package com.velroza.regularly;

import android.view.View;
import android.widget.AdapterView;

class TaskEditItemClickListener implements AdapterView.OnItemClickListener {
    final TaskEdit taskEdit;
    
    TaskEditItemClickListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        if(taskEdit.actionMode == null)
            taskEdit.editLogEntry(id);
        else
            taskEdit.actionModeCallback.updateSubtitle(taskEdit.actionMode);
    }
}
