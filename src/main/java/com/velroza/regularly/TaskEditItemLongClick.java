/*
 * Long-press handler that starts selection mode before checking the pressed row, then gives haptic
 * feedback and refreshes the action mode's subtitle; returning true consumes the press, so no
 * ordinary click follows.
 */
package com.velroza.regularly;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

class TaskEditItemLongClick implements AdapterView.OnItemLongClickListener {

    final TaskEdit taskEdit;
    
    TaskEditItemLongClick(TaskEdit edit) {
        taskEdit = edit;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        taskEdit.startSelectionMode();
        taskEdit.logList.setItemChecked(pos, true);
        taskEdit.logList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        taskEdit.actionModeCallback.updateSubtitle(taskEdit.actionMode);
        return true;
    }
}
