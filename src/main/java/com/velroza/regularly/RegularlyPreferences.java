/*
 * Settings screen activity built from an XML preference resource. onCreate picks the theme,
 * applies the saved locale, loads the screen, caches the preference objects and clears the backup
 * and restore triggers. Each onResume rewrites every summary from the stored values and then
 * listens for changes until onPause. A change either updates one summary, restarts the activity so
 * a new font weight or language takes effect, runs a backup or restore, or toggles crash-report
 * opt-out. The static helpers for locale and numerals need no activity instance.
 */
package com.velroza.regularly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.Locale;

public class RegularlyPreferences extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

	/**
	 * These two fields build the path "/Regularly/regularly.db" shown in the backup and restore
	 * texts. databaseName is also the name handed to DatabaseManager for every backup check,
	 * export and import.
	 */
	public static String appName = "Regularly";
	public static String databaseName = "regularly.db";
	
	/**
	 * These fields are filled once in onCreate by key lookup. updateListSummary skips a null
	 * entry. The ringtone, time, language, backup and restore fields are dereferenced directly, so
	 * their keys must exist in the XML.
	 */
	private NotificationTimePreference notificationTimePreference;
	private RingtonePreference ringtonePreference;
	private ListPreference notificationLightPreference;
	private ListPreference notificationIconPreference;
	private ListPreference notificationGroupingPreference;
	private ListPreference notificationAutocancelPreference;
	private ListPreference notificationActionPreference;
	private ListPreference themeColourBoldnessPreference;
	private ListPreference themeColourRangePreference;
	private ListPreference themeFontWeightPreference;
	private ListPreference themeTaskeditScrollPreference;
	private ListPreference themeTasklistSortPreference;
	private ListPreference themeCalendarFirstDayOfWeekPreference;
	private ListPreference themeLanguagePreference;
	private ListPreference widgetBackgroundPreference;
	private ListPreference widgetDensityPreference;
	private BackupDialogPreference backupPreference;
	private BackupDialogPreference restorePreference;
	
	private DatabaseManager backupManager;

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    		// set the preference screen theme (before super.onCreate)
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    		// The theme has to be chosen before super.onCreate. Only the value "1" selects the
    		// light sans-serif theme; "-1" (the default when unset) and any other value use the
    		// standard theme. A font-weight change restarts the activity, so this check runs
    		// again.
    		String fontWeight = sharedPref.getString("theme_font_weight", "-1");
    		if (fontWeight.equals("1")) {
    			setTheme(R.style.RegularlyTheme_SansSerifLight);
    		} else {
    			setTheme(R.style.RegularlyTheme);
    		}    	

        super.onCreate(savedInstanceState);
        
        // apply the locale
        applyLocale(getResources(), PreferenceManager.getDefaultSharedPreferences(this));
        
        // The locale is updated before the XML is inflated, so titles and entries resolve in the
        // chosen language.
        addPreferencesFromResource(R.xml.preferences);
        setTitle(R.string.preferences_title);
        
        // set the list view cache colour hint transparent
        getListView().setCacheColorHint(Color.TRANSPARENT);
        
        // Each cast assumes the XML declares that key with this preference class; a different
        // class throws ClassCastException here.
        notificationTimePreference = (NotificationTimePreference) getPreferenceScreen().findPreference("notifications_time");
        ringtonePreference = (RingtonePreference) getPreferenceScreen().findPreference("notifications_ringtone");
        notificationLightPreference = (ListPreference) getPreferenceScreen().findPreference("notifications_light");
        notificationIconPreference = (ListPreference) getPreferenceScreen().findPreference("notifications_icon");
        notificationGroupingPreference = (ListPreference) getPreferenceScreen().findPreference("notifications_grouping");
        notificationAutocancelPreference = (ListPreference) getPreferenceScreen().findPreference("notifications_autocancel");
        notificationActionPreference = (ListPreference) getPreferenceScreen().findPreference("notifications_action");
        themeColourBoldnessPreference = (ListPreference) getPreferenceScreen().findPreference("theme_colour_boldness");
        themeColourRangePreference = (ListPreference) getPreferenceScreen().findPreference("theme_colour_range");
        themeFontWeightPreference = (ListPreference) getPreferenceScreen().findPreference("theme_font_weight");
        themeTaskeditScrollPreference = (ListPreference) getPreferenceScreen().findPreference("theme_taskedit_scroll");
        themeTasklistSortPreference = (ListPreference) getPreferenceScreen().findPreference("theme_tasklist_sort");
        themeCalendarFirstDayOfWeekPreference = (ListPreference) getPreferenceScreen().findPreference("theme_calendar_firstdayofweek");
        themeLanguagePreference = (ListPreference) getPreferenceScreen().findPreference("theme_language");
        widgetBackgroundPreference = (ListPreference) getPreferenceScreen().findPreference("widget_background");
        widgetDensityPreference = (ListPreference) getPreferenceScreen().findPreference("widget_density");
        backupPreference = (BackupDialogPreference) getPreferenceScreen().findPreference("backup");
        restorePreference = (BackupDialogPreference) getPreferenceScreen().findPreference("restore");
        
        // This must be set before updateBackupSummaries runs just below, since that method queries
        // it.
        backupManager = DatabaseManager.getInstance(this);
        
        // reset the backup and restore triggers
    		SharedPreferences.Editor editor = sharedPref.edit();
		// The listener is not registered until onResume, so these writes cannot start a backup or
		// restore. They only clear a leftover "yes".
		editor.putString("backup", "no");
		editor.putString("restore", "no");
		editor.commit();
    		updateBackupSummaries();
    		
    		// show the home button as up navigation
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected void onResume() {
    		super.onResume();
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    		// Summaries are rebuilt here because changes made while paused were not seen by the
    		// listener.
    		updateNotificationTimeSummary(sharedPref);
    		updateRingtoneSummary(ringtonePreference,sharedPref.getString("notifications_ringtone", ""));
    		updateListSummary(sharedPref,"notifications_light", notificationLightPreference, R.array.notifications_light_summary_array);
    		updateListSummary(sharedPref,"notifications_icon", notificationIconPreference, R.array.notifications_icon_summary_array);
    		updateListSummary(sharedPref,"notifications_grouping", notificationGroupingPreference, R.array.notifications_grouping_summary_array);
    		updateListSummary(sharedPref,"notifications_autocancel", notificationAutocancelPreference, R.array.notifications_autocancel_summary_array);
    		updateListSummary(sharedPref,"notifications_action", notificationActionPreference, R.array.notifications_action_summary_array);
    		updateListSummary(sharedPref,"theme_colour_boldness", themeColourBoldnessPreference, R.array.theme_colour_boldness_summary_array);
    		updateListSummary(sharedPref,"theme_colour_range", themeColourRangePreference, R.array.theme_colour_range_summary_array);
    		updateListSummary(sharedPref,"theme_font_weight", themeFontWeightPreference, R.array.theme_font_weight_summary_array);
    		updateListSummary(sharedPref,"theme_taskedit_scroll", themeTaskeditScrollPreference, R.array.theme_taskedit_scroll_summary_array);
    		updateListSummary(sharedPref,"theme_tasklist_sort", themeTasklistSortPreference, R.array.theme_tasklist_sort_summary_array);
    		updateListSummary(sharedPref,"theme_calendar_firstdayofweek", themeCalendarFirstDayOfWeekPreference, R.array.theme_calendar_firstdayofweek_summary_array);
    		updateLanguageSummary(sharedPref.getString("theme_language", ""));
    		updateListSummary(sharedPref,"widget_background", widgetBackgroundPreference, R.array.widget_background_summary_array);
    		updateListSummary(sharedPref,"widget_density", widgetDensityPreference, R.array.widget_density_summary_array);
    		updateBackupSummaries();
        // The listener is registered only after the summaries are current, and it stays active
        // until onPause.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The ringtone goes through onPreferenceChange instead, which receives the new URI string;
        // onSharedPreferenceChanged has no branch for its key.
        ringtonePreference.setOnPreferenceChangeListener(this);
    }
    
    @Override
    protected void onPause() {
    		super.onPause();
        // This pairs with the registration in onResume, so callbacks reach the activity only while
        // it is resumed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    // respond to ActionBar Home button click event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this activity. Any other item falls through to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
        	case android.R.id.home:
	            finish();	  
	            handled = true;	            
	            break;
        }
        return handled || super.onOptionsItemSelected(item);
    }
    
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    		// The time is stored as two int keys. A change to either one rebuilds the summary from
    		// both.
    		if (key.equals("notifications_time.hour") || key.equals("notifications_time.minute")) {
    			updateNotificationTimeSummary(sharedPreferences); 
    		} else if (key.equals("notifications_light")) {
    			updateListSummary(sharedPreferences,"notifications_light", notificationLightPreference, R.array.notifications_light_summary_array);
    		} else if (key.equals("notifications_icon")) {
    			updateListSummary(sharedPreferences,"notifications_icon", notificationIconPreference, R.array.notifications_icon_summary_array);
    		} else if (key.equals("notifications_grouping")) {
    			updateListSummary(sharedPreferences,"notifications_grouping", notificationGroupingPreference, R.array.notifications_grouping_summary_array);
    		} else if (key.equals("notifications_autocancel")) {
    			updateListSummary(sharedPreferences,"notifications_autocancel", notificationAutocancelPreference, R.array.notifications_autocancel_summary_array);
    		} else if (key.equals("notifications_action")) {
    			updateListSummary(sharedPreferences,"notifications_action", notificationActionPreference, R.array.notifications_action_summary_array);
    		} else if (key.equals("theme_colour_boldness")) {
    			updateListSummary(sharedPreferences,"theme_colour_boldness", themeColourBoldnessPreference, R.array.theme_colour_boldness_summary_array);
    		} else if (key.equals("theme_colour_range")) {
    			updateListSummary(sharedPreferences,"theme_colour_range", themeColourRangePreference, R.array.theme_colour_range_summary_array);
    		} else if (key.equals("theme_font_weight")) {
    			// restart to apply the new font weight
    			restartActivity();
    		} else if (key.equals("theme_taskedit_scroll")) {
    			updateListSummary(sharedPreferences,"theme_taskedit_scroll", themeTaskeditScrollPreference, R.array.theme_taskedit_scroll_summary_array);
    		} else if (key.equals("theme_tasklist_sort")) {
    			updateListSummary(sharedPreferences,"theme_tasklist_sort", themeTasklistSortPreference, R.array.theme_tasklist_sort_summary_array);
    		} else if (key.equals("theme_calendar_firstdayofweek")) {
    			updateListSummary(sharedPreferences,"theme_calendar_firstdayofweek", themeCalendarFirstDayOfWeekPreference, R.array.theme_calendar_firstdayofweek_summary_array);
    		} else if (key.equals("theme_language")) {
    			// restart to apply the new language
    			restartActivity();
    		} else if (key.equals("widget_background")) {
    			updateListSummary(sharedPreferences,"widget_background", widgetBackgroundPreference, R.array.widget_background_summary_array);
    		} else if (key.equals("widget_density")) {
    			updateListSummary(sharedPreferences,"widget_density", widgetDensityPreference, R.array.widget_density_summary_array);
    		} else if (key.equals("backup") || key.equals("restore")) {
    			// Only the value "yes" triggers the action. Writing "no" back fires this listener
    			// again for the same key, but that pass only refreshes summaries, so the action
    			// does not repeat.
    			if (sharedPreferences.getString(key, "no").equals("yes")) {
    				runBackupOrRestore(key);
    				SharedPreferences.Editor editor = sharedPreferences.edit();
    				editor.putString(key, "no");
    				editor.commit();
    			}
    			updateBackupSummaries();
    		} else if (key.equals("crashreporting_enabled")) {
    			// The preference stores "enabled" and the library takes "opted out", so the value
    			// is inverted. If the key is missing, false gives opt-out = true.
    			boolean isOptedOut = !sharedPreferences.getBoolean(key, false);
    			Crittercism.setOptOutStatus(isOptedOut);
    		}

	}
    
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast holds because this listener is attached only to ringtonePreference. Returning
		// true lets the new value be saved.
		updateRingtoneSummary((RingtonePreference) preference,(String) newValue);
		return true;
	}
	
	private void updateRingtoneSummary(RingtonePreference ringtonePref, String ringtoneUriString) {
		// An empty URI string, or a URI for which RingtoneManager returns null, both show the
		// silent summary. Otherwise the ringtone's own title is shown.
		Ringtone ringtone = null;
		if (ringtoneUriString.length() > 0) {
			ringtone = RingtoneManager.getRingtone(this, Uri.parse(ringtoneUriString));
		}
		if (ringtone == null) {
			ringtonePref.setSummary(R.string.notifications_ringtone_silent_summary);
		} else {
			ringtonePref.setSummary(ringtone.getTitle(this));					
		}
	}
	
	private void updateLanguageSummary(String language) {
		Context context = themeLanguagePreference.getContext();
		// The values array and the summary array must be parallel: a match at index i uses summary
		// entry i. If nothing matches, the current summary is left unchanged.
		String[] languageValues = context.getResources().getStringArray(R.array.theme_language_values_array);
		for (int i = 0; i < languageValues.length; i++) {
			if (language.equals(languageValues[i])) {
				themeLanguagePreference.setSummary(themeLanguagePreference.getContext().getResources().getStringArray(R.array.theme_language_summary_array)[i]);
				break; //Exit loop
			}
		}
	}
    
    private void updateNotificationTimeSummary(SharedPreferences sharedPref) {
    		// The -1 defaults are passed through unchanged to formatLocalTime when the time keys
    		// are unset.
    		int hourOfDay = sharedPref.getInt("notifications_time.hour", -1);
    		int minuteOfHour = sharedPref.getInt("notifications_time.minute", -1);
		notificationTimePreference.setSummary(getString(R.string.notifications_time_summaryformat,NotificationTimePreference.formatLocalTime(hourOfDay,minuteOfHour,sharedPref)));
    }
    
    // update the List Preference's summary
    @SuppressLint("NewApi")
	private void updateListSummary(SharedPreferences sharedPref, String key, ListPreference listPref, int summaryArrayid) {
		if (listPref != null) {
			// The stored string is an index into the summary array; for example "2" picks the
			// third entry. It must parse as an int and lie within the array's range.
			int index = Integer.parseInt(sharedPref.getString(key, "-1"));
			String summaryText = listPref.getContext().getResources().getStringArray(summaryArrayid)[index];
			// escape percent signs on Honeycomb and later
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, ListPreference runs String.format over its summary, so a lone
				// "%" would be read as a format specifier. "50%" becomes "50%%" here and displays
				// as "50%".
				summaryText = summaryText.replaceAll("%","%%");
			}
			listPref.setSummary(summaryText);
		}
    }
    
    private void updateBackupSummaries() {
    		// Backup
		String backupPath = "/" + appName + "/" + databaseName;
		backupPreference.setSummary(getString(R.string.backup_summary,backupPath));
		backupPreference.setDialogMessage(getString(R.string.backup_message,backupPath));

		// Restore
        try {
			// Restore is enabled only when a backup file exists. In that case the backup dialog
			// switches to its warning message.
			if (backupManager.backupExists(databaseName)) {
				restorePreference.setSummary(getString(R.string.restore_summary,backupPath));
				restorePreference.setDialogMessage(getString(R.string.restore_message,backupPath));
				restorePreference.setEnabled(true);
				// Update Backup to be a bit more dire now that restoring is an option
				backupPreference.setDialogMessage(getString(R.string.backup_message_warning,backupPath));
			} else {
				// No restore dialog message is set here, since the preference is disabled.
				restorePreference.setSummary(getString(R.string.restore_summary_disabled));
				restorePreference.setEnabled(false);
			}
		} catch (IOException e) {
			// The restore preference keeps whatever enabled state it already had; only its summary
			// changes.
			restorePreference.setSummary("Something bad happened! Please report this error.");
			e.printStackTrace();
		}
    }
    
    /**
     * The action is the preference key that fired. Any key other than "backup" or "restore" does
     * nothing.
     */
    public void runBackupOrRestore(String action) {
    		if (action.equals("backup")) {
    			backup();
    		} else if (action.equals("restore")) {
    			restore();
    		}
    }
    
    public void backup() {
        try {
    		// A false return and an IOException both show the same failure toast.
    		if (backupManager.exportBackup(databaseName)) {
    			Toast.makeText(RegularlyPreferences.this, R.string.backup_success, Toast.LENGTH_LONG).show();
    		} else {
    			Toast.makeText(RegularlyPreferences.this, R.string.backup_fail, Toast.LENGTH_LONG).show();
    		}
        } catch (IOException e) {
    		Toast.makeText(RegularlyPreferences.this, R.string.backup_fail, Toast.LENGTH_LONG).show();
    		e.printStackTrace();
        }
    }
    
    public void restore() {
        try {
    		// As in backup(), a false return and an IOException both end in the failure toast.
    		if (backupManager.importBackup(databaseName)) {
    			Toast.makeText(RegularlyPreferences.this, R.string.restore_success, Toast.LENGTH_LONG).show();
    		} else {
    			Toast.makeText(RegularlyPreferences.this, R.string.restore_fail, Toast.LENGTH_LONG).show();
    		}
        } catch (IOException e) {
        	Toast.makeText(RegularlyPreferences.this, R.string.restore_fail, Toast.LENGTH_LONG).show();
        	e.printStackTrace();
        }
    }
    
	// Restart the Preference Activity so that theme and language changes take effect
	private void restartActivity(){
		// CLEAR_TOP drops any instance of this activity above the new one. finish() runs first,
		// then the fade transition is set, then the relaunch, whose onCreate reapplies the theme
		// and locale.
		Intent intent = new Intent(RegularlyPreferences.this, RegularlyPreferences.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		startActivity(intent);
	}
    
    // Translation of locales
    public static void applyLocale(Resources res, SharedPreferences sharedPref) {
        // The resource configuration is updated only when the saved locale differs from the
        // current one. API 17 and later use setLocale; older versions assign the field directly.
        Locale locale = loadLocale(sharedPref);
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (!locale.equals(conf.locale)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(locale);
            } else {
                conf.locale = locale;
            }
            res.updateConfiguration(conf, dm);
        }
    }
    
    public static Locale loadLocale(SharedPreferences prefs) {
        // The value is either a language code or "language_COUNTRY". "fr" gives Locale("fr"),
        // "pt_BR" gives Locale("pt","BR"), and "a_b_c" splits at the first underscore into "a" and
        // "b_c". An empty value keeps the device default.
        final String language = prefs.getString("theme_language", "");
        Locale locale = null;
        if(TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else {
            if(language.indexOf('_') < 0) {
                locale = new Locale(language);
            } else {
                final String [] parts = language.split("_", 2);
                locale = new Locale(parts[0], parts[1]);
            }
        }
        return locale;
    }
    
    // Converts string to Eastern Arabic representation of numbers
	public static String toArabicNumerals(String text) {
	    // Each ASCII digit maps to the Arabic-Indic digit U+0660 plus its value, so '1' becomes
	    // U+0661 and '9' becomes U+0669. All other characters, such as ':' in "12:05", stay as
	    // they are.
	    return text
	    	.replace('0', '\u0660')
	    	.replace('1', '\u0661')
	    	.replace('2', '\u0662')
	    	.replace('3', '\u0663')
	    	.replace('4', '\u0664')
	    	.replace('5', '\u0665')
	    	.replace('6', '\u0666')
	    	.replace('7', '\u0667')
	    	.replace('8', '\u0668')
	    	.replace('9', '\u0669');
	}
}
