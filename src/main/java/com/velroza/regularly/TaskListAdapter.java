package com.velroza.regularly;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List adapter for supporting the main task listing
 * @see TaskListFragment for the fragment that sets up the task list
 */
public class TaskListAdapter extends ArrayAdapter {

    /** Context for getting the layout inflater for this adapter */
    private Context context;

    /** Layout resource ID for each task list row */
    private int layoutId;

    /** List of tasks for which this list is setup */
    private List tasks;

    /** Colour range setting from the preferences */
    String colourRange;

    /** Colour boldness setting from the preferences */
    String boldness;

    /**
     * Constructor that is called when the adapter is created
     * @param context Context within which the adapter will be created
     * @param layoutId Layout resource ID of each task list row
     * @param tasks List of tasks for which this list is setup
     */
    public TaskListAdapter(Context context, int layoutId, List tasks) {

        // Store the arguments and call the superclass constructor
        super(context, layoutId, tasks);
        this.context = context;
        this.layoutId = layoutId;
        this.tasks = tasks;

        // Read the colour settings from preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The string "-1" is the default when the preference has not been set.
        colourRange = preferences.getString("theme_colour_range", "-1");
        boldness = preferences.getString("theme_colour_boldness", "-1");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskRowViewHolder viewHolder;
        View rowView = convertView;

        // Create a view holder if a matching one is not already cached
        if (rowView == null) {

            // Get the layout inflater
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Store the view and view holder
            rowView = inflater.inflate(layoutId, parent, false);
            viewHolder = new TaskRowViewHolder(rowView);
            rowView.setTag(viewHolder);

        // Otherwise use the cached holder
        } else {
            // Recycled rows reuse their holder, so the views are not looked up again.
            viewHolder = (TaskRowViewHolder) rowView.getTag();
        }

        // Get the item's checked status
        boolean isChecked = ((ListView) parent).isItemChecked(position);

        // Fill the fields of the holder with the required values
        viewHolder.checkableRow.setChecked(isChecked);
        Task rowTask = (Task) tasks.get(position);
        viewHolder.taskName.setText(rowTask.getName());
        viewHolder.dueDate.setText(rowTask.getStatusText(context));

        // Set the colours
        int[][] stateSets = ColorUtils.defaultStateSets();
        // Five colour sets are used, in this order: row, outer square, square, name text and due
        // text.
        int[][] colours = ColorUtils.colorStateSets(rowTask.getRatio(colourRange),
                boldness, colourRange);
        viewHolder.checkableRow.setBackgroundDrawable(
                ColorUtils.createStateList(stateSets, colours[0]));
        viewHolder.outerSquare.setBackgroundDrawable(
                ColorUtils.createStateList(stateSets, colours[1]));
        viewHolder.square.setBackgroundDrawable(
                ColorUtils.createStateList(stateSets, colours[2]));
        viewHolder.taskName.setTextColor(new ColorStateList(stateSets, colours[3]));
        viewHolder.dueDate.setTextColor(new ColorStateList(stateSets, colours[4]));

        // Return the task row
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // Task IDs serve as item IDs, which keeps them stable for hasStableIds and for selection
        // by ID.
        return ((Task) tasks.get(position)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
