package com.velroza.regularly;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * ActionMode.Callback implementation that provides selection capability for deleting multiple log
 * entries.
 * @see com.velroza.regularly.TaskEdit#actionMode for the ActionMode for which this callback is
 * used
 */
public class TaskEditActionModeCallback implements ActionMode.Callback {

    /** Reference to the task edit activity for access to its list view and input fields */
    final TaskEdit editor;

    /**
     * Constructs an action mode callback for handling multiple choice selection of log entries
     * @param editor TaskEdit activity containing the list for which the menu will be displayed
     */
    public TaskEditActionModeCallback(TaskEdit editor) {
        this.editor = editor;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Set the action mode and change its list view to selectable mode
        editor.actionMode = mode;
        editor.logList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        editor.logList.setLongClickable(false);

        // Display the contextual menu
        mode.getMenuInflater().inflate(R.menu.taskedit_multichoicemenu, menu);
        mode.setTitle(R.string.deletemultilogentriesmode_title);
        updateSubtitle(mode);

        // Disable the UI controls while selecting
        editor.nameEdit.setEnabled(false);
        editor.periodText.setEnabled(false);
        editor.detailsEdit.setEnabled(false);
        editor.addLogButton.setEnabled(false);
        editor.addLogButton.setImageResource(R.drawable.ic_menu_new_dim);

        // Return true to create the action mode
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Clear the action mode and reset list selection
        editor.actionMode = null;
        // Every position is unchecked one by one before the choice mode is reset, so no stale
        // checked state survives into the next selection.
        for (int position = 0; position < editor.logList.getAdapter().getCount(); position++) {
            editor.logList.setItemChecked(position, false);
        }
        editor.logList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        editor.logList.setLongClickable(true);
        editor.logList.requestLayout();

        // Re-enable the UI controls
        editor.nameEdit.setEnabled(true);
        editor.periodText.setEnabled(true);
        editor.detailsEdit.setEnabled(true);
        editor.addLogButton.setEnabled(true);
        editor.addLogButton.setImageResource(R.drawable.ic_menu_new);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Attempt to delete the selected items
        switch (item.getItemId()) {

            // Confirm and delete the selected log entries
            case R.id.menu_deletemulti:
                // The last argument is false here and true for the delete-all item below; both
                // pass the same checked IDs.
                editor.confirmDeleteLogEntries(mode, getCheckedIds(), false);
                break;

            // Confirm and delete with the "delete all" option
            case R.id.menu_deleteall:
                editor.confirmDeleteLogEntries(mode, getCheckedIds(), true);
                break;
        }

        // Return true to notify the system that the menu item was handled
        return true;
    }

    /**
     * Count how many items are currently checked
     * @return Number of positions within the list that are checked
     */
    private int countCheckedItems() {

        // Get the array of checked item positions
        SparseBooleanArray checkedPositions = editor.logList.getCheckedItemPositions();

        // Loop through the array until its end
        int count = 0;
        // The sparse array can keep positions whose value has turned false after unchecking, so
        // size() alone overcounts; only true values are counted.
        for (int positionIndex = 0; positionIndex < checkedPositions.size(); positionIndex++) {

            // Increase the count if the checked item in the array is true
            if (checkedPositions.valueAt(positionIndex)) {
                count++;
            }
        }

        // Return the number of positions the list is checked
        return count;
    }

    /**
     * Get the IDs of the items that are currently selected
     * @return Array of the IDs of the items that are currently selected
     */
    private long[] getCheckedIds() {

        // Get the array of checked item positions
        SparseBooleanArray checkedPositions = editor.logList.getCheckedItemPositions();

        // Loop through the array until its end, adding to a list of checked positions
        int foundIndex = 0;
        long[] checkedIds = new long[countCheckedItems()];
        // The array is sized by a separate count of true values, so the sparse array must not
        // change between the count and this loop or the indices will not line up.
        for (int positionIndex = 0; positionIndex < checkedPositions.size(); positionIndex++) {

            // Add the ID of the item at the current position to the checked array at the next
            // index if the item is checked
            if (checkedPositions.valueAt(positionIndex)) {
                checkedIds[foundIndex] = editor.logList.getItemIdAtPosition(
                        checkedPositions.keyAt(positionIndex));
                foundIndex++;
            }
        }

        // Return the array of IDs of the selected items
        return checkedIds;
    }

    /**
     * Updates the subtitle of the action mode
     * @param actionMode Action mode to have its subtitle updated
     */
    public void updateSubtitle(ActionMode actionMode) {
        // Null is accepted so callers can refresh the subtitle without checking whether selection
        // mode is active.
        if (actionMode != null) {

            // Get the number of selected items
            int selCount = getCheckedIds().length;

            // Finish if nothing is selected, update the subtitle otherwise
            if (selCount == 0) {
                actionMode.finish();
            } else {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                actionMode.setSubtitle(editor.getResources().getQuantityString(R.plurals.
                        deletemultilogentriesmode_subtitleformat, selCount, selCount));
            }
        }
    }
}
