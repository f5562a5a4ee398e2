package com.velroza.regularly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collections;
import java.util.List;

/**
 * List fragment for showing the list of tasks
 * @see TaskListActivity for the activity that houses this fragment
 * @see TaskPagerAdapter for the adapter that sets this up
 */
public class TaskListFragment extends SherlockListFragment implements TaskSelectionListener {

    /** Loads the tasks from the database */
    private TaskDao taskLoader;

    /** Tag associated with this fragment */
    private long tagId;

    /** Adapter to use for the task list */
    TaskListAdapter adapter;

    /** Reference to the currently active multiple selection action mode if it exists */
    ActionMode actionMode;

    /** Callback for the multiple selection action mode */
    TaskListActionModeCallback selectionCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store the tag ID for this fragment
        tagId = getArguments().getLong("tag_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Return the task list view
        return inflater.inflate(R.layout.tasklist_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retain the instance rather than recreating it on screen rotation
        setRetainInstance(true);

        // Set up the click listener
        getListView().setOnItemClickListener(new TaskListItemClickListener(this));

        // Create the callback for the contextual menu for selecting multiple items
        selectionCallback = new TaskListActionModeCallback(this);

        // Set up long click support
        setupLongClick();

        // Start the action mode if it exists
        if (actionMode != null) {
            // An action mode left over from before recreation is started again on the new
            // activity.
            startSelection();
        }

        // Enable the action bar menu
        setHasOptionsMenu(true);

        // Load the task list
        reloadTasks();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the subtitle
        if (actionMode != null) {
            // The subtitle is refreshed because the selection may have changed while the fragment
            // was paused.
            selectionCallback.updateSubtitle(actionMode);
        }

        // Enable multi selecting notification tasks if the all task listing
        if (tagId == -1) {
            ((TaskListActivity) getActivity()).setNotifyIdsListener(this);
            // Pending notification IDs are taken when the all tasks page resumes and selected if
            // there are any.
            long[] notifyIds = ((TaskListActivity) getActivity()).takePendingNotifyIds();
            if (notifyIds.length > 0) {
                selectTasks(notifyIds);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the action bar items
        inflater.inflate(R.menu.tasklist_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // Return the results of a call to the default handler if the activity isn't available
        if (getActivity() == null) {
            retValue = super.onOptionsItemSelected(item);

        // Take the appropriate action based on the item ID
        } else {
            retValue = true;
            switch (item.getItemId()) {

                // Open the tag manager
                case R.id.menu_tags:
                    Intent tags = new Intent(getActivity(), ManageTags.class);
                    startActivityForResult(tags, 0);
                    break;

                // Add a new task
                case R.id.menu_insert:
                    Intent insert = new Intent(getActivity(), TaskEdit.class);

                    // Set the tag if a particular tag is being viewed
                    if (tagId > 0) {
                        insert.putExtra("tag_id", tagId);
                    }
                    startActivityForResult(insert, 0);
                    break;

                // Add predefined tasks
                case R.id.menu_addpredefined:
                    Intent addPredefined = new Intent(getActivity(), AddPredefinedTasks.class);
                    startActivityForResult(addPredefined, 0);
                    break;

                // Access application preferences
                case R.id.menu_settings:
                    Intent appPreferences = new Intent(getActivity(), RegularlyPreferences.class);
                    startActivity(appPreferences);
                    break;

                // Access tips and tricks
                case R.id.menu_tips:
                    Intent tips = new Intent(getActivity(), TipsActivity.class);
                    startActivityForResult(tips, 0);
                    break;

                // Show the changelog
                case R.id.menu_changelog:
                    ((TaskListActivity) getActivity()).showChangelog();
                    break;

                // Show the translation dialog
                case R.id.menu_translate:
                    ((TaskListActivity) getActivity()).showTranslateDialog();
                    break;

                // Show the donate dialog
                case R.id.menu_donate:
                    ((TaskListActivity) getActivity()).showDonateDialog();
                    break;

                // Otherwise use the default handler
                default:
                    retValue = super.onOptionsItemSelected(item);
                    break;
            }
        }

        // Return the value according to if the item click was handled or not
        return retValue;
    }

    /**
     * Returns the tag ID associated with this fragment
     * @return Tag ID associated with this fragment, or -1 if this is the all tasks listing
     */
    public long getTagId() {
        return tagId;
    }

    /**
     * Reload the list of tasks retaining the position
     */
    public void reloadTasks() {

        // Store the current index and offset for retaining task list scroll position
        int restoreIndex = getListView().getFirstVisiblePosition();
        // The top offset of the first visible child is kept so the scroll position is restored to
        // the pixel; an empty list uses 0.
        View taskView = getListView().getChildAt(0);
        int restoreOffset = taskView == null ? 0 : taskView.getTop();

        // Create the task loader
        DatabaseManager dbManager = DatabaseManager.getInstance(getActivity());
        taskLoader = new TaskDao(dbManager);

        // Retrieve the current settings
        SharedPreferences userPreferences = PreferenceManager.getDefaultSharedPreferences(
                getActivity());

        // Load all tasks if set to all tasks or just matching tasks if being filtered by tag
        List taskList;
        if (tagId == -1) {
            taskList = taskLoader.getTasks(userPreferences);
        } else {
            TaskTagDao taskTagLoader = new TaskTagDao(dbManager);
            List<Long> taskIds = taskTagLoader.getTaskIdsForTag(tagId);
            taskList = taskLoader.getTasksByIds(userPreferences, taskIds);
        }
        // The loaded list is reversed before display.
        Collections.reverse(taskList);

        // Update the adapter with the new task list
        adapter = new TaskListAdapter(getActivity(), R.layout.tasklist_row, taskList);
        setListAdapter(adapter);

        // Restore the list to the retained index and offset
        getListView().setSelectionFromTop(restoreIndex, restoreOffset);
    }

    /**
     * Opens the task, or updates the selection subtitle while in multiple selection mode
     * @param itemId Identifier of the clicked item
     */
    public void openTask(long itemId) {

        // Open the task if not in multiple selection mode
        if (actionMode == null) {

            // Load the task edit activity
            Intent taskedit = new Intent(getActivity(), TaskEdit.class);
            taskedit.putExtra("_id", itemId);
            startActivityForResult(taskedit, 0);

        // Update the action mode on click
        } else {
            selectionCallback.updateSubtitle(actionMode);
        }
    }

    /**
     * Set up a listener to set up multiple selection on long click
     */
    public void setupLongClick() {
        getListView().setOnItemLongClickListener(new TaskListItemLongClickListener(this));
    }

    /**
     * Start the action mode for selecting multiple items
     */
    public void startSelection() {
        getSherlockActivity().startActionMode(selectionCallback);

        // Find the ID of the action mode's close button, either native or from the support library
        int cancelId = 0;
        // From Ice Cream Sandwich the native close button ID is looked up by name; older versions
        // use the support library's ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cancelId = Resources.getSystem().getIdentifier("action_mode_close_button",
                    "id", "android");
        } else {
            cancelId = R.id.abs__action_mode_close_button;
        }

        // Find the close button based on the calculated ID
        if (cancelId != 0) {
            View closeButton = getActivity().findViewById(cancelId);

            // Update the text of the close button if found
            if (closeButton != null) {
                // This assumes the close button is a LinearLayout whose second child is a
                // TextView; the label is replaced with the cancel text.
                LinearLayout actionModeHeader = (LinearLayout) closeButton;
                View closeLabel = actionModeHeader.getChildAt(1);
                if (closeLabel != null) {
                    TextView title = (TextView) closeLabel;
                    title.setText(R.string.cancel_button);
                }
            }
        }
    }

    @Override
    public void selectTasks(long[] ids) {

        // Only select on the all tasks listing and if there are IDs
        if (tagId == -1 && ids.length > 0) {

            // Open the multiple selection action mode if not already opened
            if (actionMode == null) {
                startSelection();
            }

            // Check each item if it is included in the selected items
            int scrollTop = adapter.getCount();
            for (int itemIndex = 0; itemIndex < adapter.getCount(); itemIndex++) {
                long itemId = adapter.getItemId(itemIndex);
                boolean itemSelected = false;

                // Select the item if it matches any of the ID list
                for (int idIndex = 0; idIndex < ids.length; idIndex++) {
                    if (ids[idIndex] == itemId) {
                        itemSelected = true;

                        // Note the position as possible top of list
                        if (itemIndex < scrollTop) {
                            scrollTop = itemIndex;
                        }
                    }
                }

                // Select the item or de-select it based on the ID list matches found
                getListView().setItemChecked(itemIndex, itemSelected);
            }

            // Update the subtitle
            selectionCallback.updateSubtitle(actionMode);

            // Scroll to the position
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // The scroll is delayed by 100 ms so it happens after the list has
                // laid out the new checked state.
                getListView().postDelayed(new ScrollToPositionRunnable(this, scrollTop), 100);
            } else {
                getListView().setSelectionFromTop(scrollTop, 0);
            }
        }
    }
}
