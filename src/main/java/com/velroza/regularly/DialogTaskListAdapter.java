/*
 * Shows each Task as a row with its name and a status text, coloured according to the theme colour
 * range preference.
 */
package com.velroza.regularly;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DialogTaskListAdapter extends ArrayAdapter {
	private Context context;
	private int rowLayoutId;
	private List tasks;
	/**
	 * The theme colour range preference, read once in the constructor and "-1" when unset; a later
	 * change only affects adapters created afterwards.
	 */
	String colourRange;

	public DialogTaskListAdapter(Context context, int rowLayoutId, List tasks) {
		super(context, rowLayoutId, tasks);
		this.context = context;
		this.rowLayoutId = rowLayoutId;
		this.tasks = tasks;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		colourRange = prefs.getString("theme_colour_range", "-1");        	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Task task = (Task) tasks.get(position);
		// Each call inflates a new row instead of reusing convertView, so no earlier row's state
		// has to be reset.
		View rowView = ((Activity) context).getLayoutInflater().inflate(rowLayoutId, parent, false);
		((TextView) rowView.findViewById(R.id.row_taskname)).setText(task.getName());
		((TextView) rowView.findViewById(R.id.row_duedate)).setText(task.getStatusText(context));
		((TextView) rowView.findViewById(R.id.row_duedate)).setTextColor(task.getStatusColor(colourRange));

		return rowView;
	}
	
}
