/*
 * Fills each row with weekday, date and schedule status, underlines the date when the entry has a
 * note, and restores the checked state that the parent ListView holds for that row. Colours come
 * from ColorUtils, using the theme range and boldness preferences read once in the constructor.
 * Item ids are the entries' database ids and are declared stable.
 */
package com.velroza.regularly;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Log rows coloured by each entry's deviation. Each row view is reused through a LogRowViewHolder.
 */
public class LogAdapter extends ArrayAdapter {
	private Context context;
	private int rowLayoutId;
	private List entries;
	String colourRange;
	String colourBoldness;

	public LogAdapter(Context context, int rowLayoutId, List entries) {
		super(context, rowLayoutId, entries);
		this.context = context;
		this.rowLayoutId = rowLayoutId;
		this.entries = entries;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);        	
		colourRange = prefs.getString("theme_colour_range", "-1");
		colourBoldness = prefs.getString("theme_colour_boldness", "-1");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		LogRowViewHolder holder;

		// Only a new row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			rowView = ((Activity) context).getLayoutInflater().inflate(rowLayoutId, parent, false);
			holder = new LogRowViewHolder(rowView);
			rowView.setTag(holder);
		} else{
			rowView = convertView;
			holder = (LogRowViewHolder) rowView.getTag();
		}

		// Recycled views keep the old checked state, so it is reset from the ListView, whose
		// positions count the header views too. parent must be a ListView.
		holder.checkableRow.setChecked(((ListView) parent).isItemChecked(
				position + ((ListView) parent).getHeaderViewsCount()));

		LogEntry entry = (LogEntry) entries.get(position);
		holder.weekdayText.setText(entry.getWeekdayText(context));
		holder.dateText.setText(entry.getDateText(context));
		holder.statusText.setText(entry.getScheduleStatus(context));

		// The underline flag is cleared as well as set, because a recycled row may still carry it
		// from an entry that had a note.
		if (entry.getNote().length() > 0) {
			holder.dateText.setPaintFlags(holder.dateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			holder.dateText.setPaintFlags(holder.dateText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
		}

		int[][] stateSets = ColorUtils.defaultStateSets();
		// Colour array entries by index: 0 row background, 1 outer square, 2 square, 3 weekday and
		// date text, 4 status text.
		int[][] colours = ColorUtils.colorStateSets(entry.getDeviation(), colourBoldness, colourRange);
		holder.rowBackground.setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[0]));        		
		holder.outerSquare.setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[1]));        		
		holder.square.setBackgroundDrawable(ColorUtils.createStateList(stateSets, colours[2]));        		
		holder.weekdayText.setTextColor(new ColorStateList(stateSets, colours[3]));
		holder.dateText.setTextColor(new ColorStateList(stateSets, colours[3]));
		holder.statusText.setTextColor(new ColorStateList(stateSets, colours[4]));

		return rowView;
	}
	
	@Override
	public long getItemId(int position) {
		// Positions past the end get Long.MIN_VALUE instead of an entry id.
		return position < getCount() ? ((LogEntry) entries.get(position)).getId() : Long.MIN_VALUE;
	}

    @Override
    public boolean hasStableIds() {
        // Ids are the entries' row ids, so each id stays with its entry when the list changes.
        return true;
    }
}
