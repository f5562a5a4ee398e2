/*
 * Drives multi-select mode on the task list. Creating the mode stores it in the fragment, switches
 * the list to multiple choice, turns off long clicks and view-pager paging, and shows the
 * multi-select menu; destroying it undoes each of these. Menu actions hand the checked rows' ids
 * to the activity's delete or log confirmation, and updateSubtitle shows the checked count or ends
 * the mode when nothing is checked.
 */
package com.velroza.regularly;

import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class TaskListActionModeCallback implements ActionMode.Callback {
    final TaskListFragment fragment;

    public TaskListActionModeCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Enter multi-select mode and inflate the menu for the CAB
        fragment.actionMode = mode;
        fragment.getListView()
                .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Long clicks and paging stay off for the life of the mode and are switched back on in
        // onDestroyActionMode.
        fragment.getListView().setLongClickable(false);
        ((TaskListActivity) fragment.getActivity())
                .getViewPager().setPagingEnabled(false);
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.tasklist_multichoicemenu, menu);
        mode.setTitle(R.string.performordeletemultitasksmode_title);
        // Returning true lets the action mode be created.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Deselect all items and leave multi-select mode
        fragment.actionMode = null;
        // Each position below the adapter's count is unchecked before the choice mode is dropped,
        // so no checked state carries into the next selection.
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            fragment.getListView().setItemChecked(i,
                    false);
        }
        fragment.getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        fragment.getListView().setLongClickable(true);
        // Asks for a new layout pass so the rows are redrawn after their checked states change.
        fragment.getListView().requestLayout();
        ((TaskListActivity) fragment.getActivity())
                .getViewPager().setPagingEnabled(true);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode,
                                       MenuItem item) {
        // Respond to clicks on the actions in the CAB
        switch (item.getItemId()) {
            // The ids come from getCheckedItemIds at click time, so they match the rows checked
            // when the action is chosen.
            case R.id.menu_deletemulti:
                // Delete selected tasks after confirming
                ((TaskListActivity) fragment.getActivity())
                        .confirmDelete(mode,
                                getCheckedItemIds());
                break;
            case R.id.menu_performmulti:
                // Perform selected tasks now (after confirming)
                ((TaskListActivity) fragment.getActivity())
                        .confirmLog(mode,
                                getCheckedItemIds());
                break;
            default:
                break;
        }
        // The click counts as handled even for an unknown item id.
        return true;
    }

    /**
     * getCheckedItemPositions can keep entries with value false for rows that were unchecked, so
     * only true values are counted; keys {0:true, 2:false, 5:true} give 2.
     */
    private int countCheckedItems() {
        SparseBooleanArray checked = fragment.getListView()
                .getCheckedItemPositions();
        int count = 0;
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    // Returns the IDs of the currently-checked tasks
    private long[] getCheckedItemIds() {
        SparseBooleanArray checked = fragment.getListView()
                .getCheckedItemPositions();
        // The array is sized by countCheckedItems, which walks the same true entries, so every
        // slot is filled; with the example above, positions 0 and 5 fill the two slots.
        long[] ids = new long[countCheckedItems()];
        int added = 0;
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // keyAt gives the list position, which getItemIdAtPosition turns into that row's
                // adapter item id.
                ids[added] = fragment.getListView()
                        .getItemIdAtPosition(checked.keyAt(i));
                added++;
            }
        }
        return ids;
    }

    public void updateSubtitle(ActionMode mode) {
        // A null mode means no selection is active, so there is nothing to update.
        if (mode == null) {
            return;
        }
        int count = countCheckedItems();
        // Unchecking the last item finishes the mode, which runs onDestroyActionMode; otherwise
        // the count picks the plural form and fills it in, so 3 checked tasks give the plural text
        // with 3.
        if (count == 0) {
            mode.finish();
        } else {
            mode.setSubtitle(fragment.getResources().getQuantityString(
                    R.plurals.performordeletemultitasksmode_subtitleformat, count, count));
        }

    }
}
