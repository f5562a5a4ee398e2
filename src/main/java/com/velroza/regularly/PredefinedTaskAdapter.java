/*
 * Lists built-in tasks grouped under category headers, all loaded from string and typed-array
 * resources in the constructor into one flat rows list. Each row is an int triple: the type (0 for
 * a category, 1 for a task), an index into the name arrays, and the category index. Category rows
 * are disabled and show only a name. Task rows show the task name, its period as a preset name or
 * a day count, and colours chosen from the category's position.
 */
package com.velroza.regularly;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PredefinedTaskAdapter extends BaseAdapter {

	/**
	 * Flat list of int[3] rows in display order; the positions in every adapter method index into
	 * it.
	 */
	private ArrayList rows = new ArrayList();
	/**
	 * Task names and period values share indexes, both taken from row[1] of task rows.
	 */
	private ArrayList<String> taskNames = new ArrayList<String>();
	private ArrayList<String> taskPeriodValues = new ArrayList<String>();
	private String[] periodNames;
	private String[] periodValues;
	private String[] categoryNames;
	private Context context;
	final AddPredefinedTasks activity;
	String colourRange;
	String colourBoldness;
	public String defaultCategory;
	
	public PredefinedTaskAdapter(AddPredefinedTasks activity, Context context) {
		super();

		this.activity = activity;
		this.context = context;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		colourRange = prefs.getString("theme_colour_range", "-1");
		colourBoldness = prefs.getString("theme_colour_boldness", "-1");
		
		Resources res = activity.getResources();
		categoryNames = res.getStringArray(R.array.predefined_categorynames);
		// The last category name serves as the default category.
		defaultCategory = categoryNames[categoryNames.length - 1];

		TypedArray categories = res.obtainTypedArray(R.array.predefined_categories);
		for (int categoryIndex = 0; categoryIndex < categories.length(); categoryIndex++) {
			// A category row has type 0 and the category index in both the index and colour slots.
			int category[] = {0, categoryIndex, categoryIndex};
			rows.add(category);

			TypedArray tasks = res.obtainTypedArray(categories.getResourceId(categoryIndex, 0));
			for (int taskIndex = 0; taskIndex < tasks.length(); taskIndex++) {
				// Each task resource is a string array of at least two items: the name, then the
				// period value.
				String task[] = res.getStringArray(tasks.getResourceId(taskIndex, 0));
				int taskRow[] = {1, taskNames.size(), categoryIndex};	// Row form. Type: 1 (task). Index in task array. Category colour index.
				rows.add(taskRow);
				taskNames.add(task[0]);
				taskPeriodValues.add(task[1]);
			}
			// TypedArrays are recycled after use so the resource arrays can be reused.
			tasks.recycle();
		}
		categories.recycle();
		
		periodNames = activity.getResources().getStringArray(R.array.period_array_strings);
		periodValues = activity.getResources().getStringArray(R.array.period_array_values);
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	public String[] getRow(int position) {
		String[] data = null;
		
		// Category rows return null; task rows return the name, period value and category name.
		switch (((int[]) rows.get(position))[0]) { // Row type
		case 0: // Category
			break;
		case 1: // Task
		default:
			data = new String[] {taskNames.get(((int[]) rows.get(position))[1]), taskPeriodValues.get(((int[]) rows.get(position))[1]), categoryNames[((int[]) rows.get(position))[2]]};
		}
		
		return data;
	}
	
	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two row types, 0 and 1, returned by getItemViewType.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return ((int[]) rows.get(position))[0];
	}
	
	@Override
	public boolean isEnabled(int position) {
		boolean enabled = true;
		
		switch (((int[]) rows.get(position))[0]) { // Row type
		case 0: // Category
			enabled = false;
			break;
		case 1: // Task
		default:
			enabled = true;			
		}
		
		return enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		switch (((int[]) rows.get(position))[0]) { // Row type
		case 0: // Category
			// Each call inflates a fresh row layout for its type.
			convertView = inflater.inflate(R.layout.predefinedtasklist_categoryrow, parent, false);
			((TextView) convertView.findViewById(R.id.row_categoryname)).setText(categoryNames[((int[]) rows.get(position))[1]]);
			break;
		case 1: // Task
			convertView = inflater.inflate(R.layout.predefinedtasklist_taskrow, parent, false);
			((TextView) convertView.findViewById(R.id.row_taskname)).setText(taskNames.get(((int[]) rows.get(position))[1]));
		
			// Match period value, if possible, to preset list.
			boolean periodFound = false;
			String taskPeriodValue = taskPeriodValues.get(((int[]) rows.get(position))[1]);
			// The loop continues after a match, so if several presets share a value, the last name
			// wins.
			for (int periodIndex = 0; periodIndex < periodValues.length; periodIndex++) {
				if (taskPeriodValue.equals(periodValues[periodIndex])) {
					periodFound = true;
					((TextView) convertView.findViewById(R.id.row_period)).setText(periodNames[periodIndex]);
				}
			}
			
			if (!periodFound) {
				// A value not found among the presets must be a whole number of days, or
				// Integer.valueOf throws.
				int days = Integer.valueOf(taskPeriodValue);
				((TextView) convertView.findViewById(R.id.row_period)).setText(this.activity.getResources().getQuantityString(R.plurals.numberOfDays, days, days));
			}
			
			// Spreads categories evenly over deviation 1 to -1: with 5 categories, index 0 gives
			// 1, index 2 gives 0 and index 4 gives -1.
			double deviation = 1 - (2 * ((int[]) rows.get(position))[2] / (double) (categoryNames.length - 1));	// Select colour based on category
			int[][] stateSets = ColorUtils.defaultStateSets();
			// Colour array entries by index: 0 row background, 1 outer square, 2 square, 3 name
			// and period text.
			int[][] colours = ColorUtils.colorStateSets(deviation, colourBoldness, colourRange);
			((CheckableLinearLayout) convertView.findViewById(R.id.row_task)).setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[0]));        		
			((CheckableLinearLayout) convertView.findViewById(R.id.row_outersquare)).setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[1]));        		
			((CheckableLinearLayout) convertView.findViewById(R.id.row_square)).setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[2]));        		
			((TextView) convertView.findViewById(R.id.row_taskname)).setTextColor(new ColorStateList(stateSets, colours[3]));
			((TextView) convertView.findViewById(R.id.row_period)).setTextColor(new ColorStateList(stateSets, colours[3]));
			break;
		default:
			break;
		}
		
		return convertView;
	}

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay fixed because rows are built only once, in the
        // constructor.
        return true;
    }	
}
