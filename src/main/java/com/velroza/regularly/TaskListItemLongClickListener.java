/*
 * Starts multi-selection on a long press, checks the pressed row, gives haptic feedback and
 * refreshes the selection count in the action mode subtitle.
 */
package com.velroza.regularly;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

class TaskListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TaskListFragment fragment;

    TaskListItemLongClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Mark as selected
        fragment.startSelection();
        fragment.getListView().setItemChecked(position, true);
        fragment.getListView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        fragment.selectionCallback
                .updateSubtitle(fragment.actionMode);

        // Returning true consumes the long press, so no ordinary click follows for it.
        return true;
    }
}
