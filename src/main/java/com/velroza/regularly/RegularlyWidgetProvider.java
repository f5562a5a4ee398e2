/*
 * Home-screen widget provider listing tasks. onReceive turns the custom UPDATE_ALL_ACTION
 * broadcast into an onUpdate for every widget of this provider and passes other intents to the
 * base class. onUpdate picks a background from the "widget_background" preference. On Honeycomb or
 * later it binds each widget's list to RegularlyWidgetService, which supplies the rows; on older
 * systems it loads tasks itself and fills five fixed rows. Tapping the widget opens
 * TaskListActivity.
 */
package com.velroza.regularly;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.Collections;
import java.util.List;

public class RegularlyWidgetProvider extends AppWidgetProvider
{
    public static String UPDATE_ALL_ACTION = "com.velroza.regularly.APPWIDGET_UPDATE_ALL";
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	if (UPDATE_ALL_ACTION.equals(intent.getAction()))
    	{
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            
            ComponentName widget = new ComponentName(context, getClass());
            int[] ids = manager.getAppWidgetIds(widget);
            
            // With no widgets placed there is nothing to update.
            if ((ids != null) && (ids.length > 0))
            	onUpdate(context, manager, ids);
        }
    	else
    	{
            super.onReceive(context, intent);
        }
    }
    
    @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds)
    {
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis())); // A unique action keeps this pending intent distinct.
        // Request code 0 with FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int backgroundResource = R.drawable.appwidget_background_80000000_clickable;

        // The default "-1" and any unrecognised value keep the same drawable as "2".
        String backgroundPref = preferences.getString("widget_background", "-1");
        
        if (backgroundPref.equals("0"))
            backgroundResource = R.drawable.appwidget_background_00000000_clickable;
        else if (backgroundPref.equals("1"))
            backgroundResource = R.drawable.appwidget_background_40000000_clickable;
        else if (backgroundPref.equals("2"))
            backgroundResource = R.drawable.appwidget_background_80000000_clickable;
        else if (backgroundPref.equals("3"))
            backgroundResource = R.drawable.appwidget_background_c0000000_clickable;
        else if (backgroundPref.equals("4"))
            backgroundResource = R.drawable.appwidget_background_ff000000_clickable;
        
        // Create and update the app widget for each specified id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	for (int i = 0; i < appWidgetIds.length; i++)
        	{
        		// UI customizations need to be performed with RemoteViews (not standard widget views).
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.regularly_widget);
                // RemoteViews calls setBackgroundResource on the root view by method name.
                views.setInt(R.id.widget_root, "setBackgroundResource", backgroundResource);
                views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
                // Rows share this template; each row's fill-in intent is merged into it when
                // tapped.
                views.setPendingIntentTemplate(android.R.id.list, pendingIntent);

                Intent serviceIntent = new Intent(context, RegularlyWidgetService.class);
                // RegularlyWidgetService supplies the list rows; this deprecated overload is why
                // the deprecation warning is suppressed.
                views.setRemoteAdapter(appWidgetIds[i], android.R.id.list, serviceIntent);
                views.setEmptyView(android.R.id.list, android.R.id.empty);
                
                manager.updateAppWidget(appWidgetIds[i], views);
        	}
        	
    		// Makes each widget's list reload, which reaches the factory's onDataSetChanged.
    		manager.notifyAppWidgetViewDataChanged(appWidgetIds, android.R.id.list);
        }
        else
        {
            // The locale is applied first so that status texts come out in the chosen language.
            RegularlyPreferences.applyLocale(context.getResources(), preferences);
            
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.regularly_widget_noscroll);
            views.setInt(R.id.widget_root, "setBackgroundResource", backgroundResource);
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);
            
            String colourRange = preferences.getString("theme_colour_range", "-1");
            
            DatabaseManager dbManager = DatabaseManager.getInstance(context);
            TaskDao taskStore = new TaskDao(dbManager);
            List tasks = taskStore.getTasks(preferences);
            // Reversed, as the list factory also does, so both widget forms show tasks in the same
            // order.
            Collections.reverse(tasks);
            
            int[] nameIds = { R.id.row1_taskname, R.id.row2_taskname, R.id.row3_taskname, R.id.row4_taskname, R.id.row5_taskname };
            int[] dateIds = { R.id.row1_duedate, R.id.row2_duedate, R.id.row3_duedate, R.id.row4_duedate, R.id.row5_duedate };
            
            // Only the first five tasks are shown; rows without a task are blanked so that text
            // from an earlier update is cleared.
            for (int i = 0; i < nameIds.length; i++) // We assume that both of the arrays are the same length.
            {
            	if (i < tasks.size())
            	{
                    Task task = (Task) tasks.get(i);
                    views.setTextViewText(nameIds[i], task.getName());
                    views.setTextViewText(dateIds[i], task.getStatusText(context));
                    // The status colour uses the default 0.5 scale of colorFor.
                    views.setTextColor(dateIds[i], ColorUtils.colorFor(task.getRatio(colourRange), colourRange));
            	}
            	else
            	{
            		views.setTextViewText(nameIds[i], "");
            		views.setTextViewText(dateIds[i], "");
            	}
            }

            // An empty task list shows its message in the first name cell.
            if (tasks.isEmpty())
                views.setTextViewText(nameIds[0], context.getResources().getString(R.string.tasklist_empty));
            
            // Tell the widget manager to perform an update on the current app widget.
            for (int i = 0; i < appWidgetIds.length; i++)
            	manager.updateAppWidget(appWidgetIds[i], views);
        }
    }
}
