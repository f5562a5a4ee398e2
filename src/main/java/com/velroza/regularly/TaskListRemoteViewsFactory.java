/*
 * Supplies the rows of the scrolling widget list. loadTasks reads the tasks, colour range and
 * density preference together; it runs on every onDataSetChanged and on the first getTasks call.
 * getCount, getViewAt and getItemId all read that one list, reversed from TaskDao order. Each row
 * shows the task name, a status or relative due text chosen by density, and a colour from the
 * task's ratio.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.Collections;
import java.util.List;

class TaskListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
	private List tasks;
	private Context context = null;
	private TaskDao taskStore;
	/**
	 * Filled by loadTasks; getViewAt calls getTasks before reading widgetDensity, so both are set
	 * by then.
	 */
	String themeColourRange, widgetDensity;
	
	public TaskListRemoteViewsFactory(Context context)
	{
		this.context = context;
	}
	
	public void loadTasks()
	{
		DatabaseManager dbManager = DatabaseManager.getInstance(context);
		taskStore = new TaskDao(dbManager);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        themeColourRange = preferences.getString("theme_colour_range", "-1");
        widgetDensity = preferences.getString("widget_density", "-1");
        RegularlyPreferences.applyLocale(context.getResources(), preferences);
        tasks = taskStore.getTasks(preferences);
        Collections.reverse(tasks);
	}
	
    public List getTasks()
    {
        if (tasks == null)
            loadTasks();
        
        return tasks;
    }
	
	@Override
	public void onCreate()
	{
		// No setup is needed here.
	}

	@Override
	public void onDataSetChanged()
	{
        loadTasks();
	}

	@Override
	public void onDestroy()
	{
		// No cleanup is needed here.
	}

	@Override
	public int getCount()
	{
		return getTasks().size();
	}

	@Override
	public RemoteViews getViewAt(int position)
	{
		RemoteViews row;
        Task task = (Task) getTasks().get(position);
        
        // Density "1" uses the compact layout with relative due text; any other value uses the
        // full layout with status text.
        if (widgetDensity.equals("1"))
        {
            row = new RemoteViews(context.getPackageName(), R.layout.regularly_widget_row_compact);
            row.setTextViewText(R.id.row_duedate, task.getNextDueRelativeText(context));
        }
        else
        {
            row = new RemoteViews(context.getPackageName(), R.layout.regularly_widget_row);
            row.setTextViewText(R.id.row_duedate, task.getStatusText(context));
        }
		
		row.setTextViewText(R.id.row_taskname, task.getName());
		
		row.setTextColor(R.id.row_duedate, ColorUtils.colorFor(task.getRatio(themeColourRange), themeColourRange));
		
		// An empty fill-in intent merges with the provider's template, so tapping any row opens
		// the task list.
		row.setOnClickFillInIntent(R.id.row_task, new Intent());
		
		return row;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// Returning null lets the widget host show its default loading row.
		return null;
	}

	@Override
	public int getViewTypeCount()
	{
		// Two row layouts exist, compact and full.
		return 2;
	}

	@Override
	public long getItemId(int position)
	{
        Task task = (Task) getTasks().get(position);
		// Task ids serve as item ids, which hasStableIds reports as stable.
		return task.getId();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

}
