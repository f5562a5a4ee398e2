/*
 * Settings screen for the DashClock extension. It has one list preference for ordering, and its
 * summary is kept in step with the stored value. The summary is set on each resume, and again
 * whenever the ordering key changes, through the shared-preference listener registered in
 * onResume.
 */
package com.velroza.regularly;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

public class RegularlyDashClockPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ListPreference orderingPreference;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

	    RegularlyPreferences.applyLocale(getResources(), PreferenceManager.getDefaultSharedPreferences(this));
    	addPreferencesFromResource(R.xml.dashclock_preferences);
    	setTitle(R.string.dashclocksettings_title);
    	PreferenceScreen screen = getPreferenceScreen();
    	orderingPreference = (ListPreference)screen.findPreference("dashclock_ordering");
    	
    	getActionBar().setIcon(R.drawable.ic_dashclock);
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the summary before registering the listener, so the first summary shown
        // matches the stored value.
        updateOrderingSummary(PreferenceManager.getDefaultSharedPreferences(this), "dashclock_ordering", orderingPreference, R.array.dashclock_ordering_summary_array);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action-bar home button just closes this screen.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {		
		if (key.equals("dashclock_ordering"))
			updateOrderingSummary(prefs, "dashclock_ordering", orderingPreference, R.array.dashclock_ordering_summary_array);
	}
	
	private void updateOrderingSummary(SharedPreferences prefs, String key, ListPreference preference, int arrayId) {
		if (preference != null) {
			// The stored value is an index into the summary array. For example, "1" picks the
			// second entry. The key must hold a valid index for this lookup to work.
			int ordering = Integer.parseInt(prefs.getString(key, "-1"));
			String summary = preference.getContext().getResources().getStringArray(arrayId)[ordering];
			preference.setSummary(summary);
		}
	}
}
