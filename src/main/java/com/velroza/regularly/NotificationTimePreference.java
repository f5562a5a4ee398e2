/*
 * A dialog preference that stores a time of day in three entries under its key. The hour and
 * minute go as ints under key.hour and key.minute, and a zero-padded HH:MM string goes under the
 * key itself. The picker is loaded from the two int entries. All three entries are written
 * together, on first setup without a restored value and on a positive close, so they stay in step.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.velroza.pickerscompat.widget.TimePicker;

import java.util.Locale;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class NotificationTimePreference extends DialogPreference {
	  private TimePicker timePicker;
	  
	  public NotificationTimePreference(Context context, AttributeSet attrs) {
		  super(context, attrs);
	  }

	  @Override
	  protected Object onGetDefaultValue(TypedArray attributes, int index) {
		  return attributes.getString(index);
	  }

	  @Override
	  protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {   
	    if(!restoreValue){
	    	int hour, minute;
	    	// The default is split at the colon into hour and minute. If either part is not
	    	// numeric, both fall back to 00:00.
	    	String[] defaultTime = ((String)defaultValue).split(":");
	    	try {
		    	hour = Integer.parseInt(defaultTime[0]);
		    	minute = Integer.parseInt(defaultTime[1]);
			} catch (NumberFormatException ex)
			{ 
				hour = 0;
				minute = 0;
			}
			
	    	SharedPreferences.Editor editor = getEditor();
	    	editor.putInt(getKey()+".hour", hour);
	    	editor.putInt(getKey()+".minute", minute);
	    	editor.putString(getKey(), formatTime(hour, minute));
	    	editor.commit();
	    }
	  }
	  
	  public static String formatTime(int hour, int minute) {
		  // Zero-pads both fields. For example, 7 and 5 become "07:05".
		  return String.format("%02d:%02d", hour, minute);
	  }
	  
	  public static String formatLocalTime(int hour, int minute, SharedPreferences prefs) {
		  Locale locale = RegularlyPreferences.loadLocale(prefs);
		  LocalTime time = new LocalTime(hour, minute);
		  // Arabic prints the locale's short time format and then converts its digits with
		  // toArabicNumerals. Other languages print the short time format as is.
		  if (locale.getLanguage().equals("ar"))
			  return RegularlyPreferences.toArabicNumerals(DateTimeFormat.shortTime().withLocale(locale).print(time));
		  else
			  return DateTimeFormat.shortTime().withLocale(locale).print(time);
	  }
	  
	  @Override
	  public void onBindDialogView(View dialogView) {
	    timePicker = (TimePicker)dialogView.findViewById(R.id.time_picker);
	    timePicker.setCurrentHour(getSharedPreferences().getInt(getKey()+".hour", 0));
	    timePicker.setCurrentMinute(getSharedPreferences().getInt(getKey()+".minute", 0));
	  }

	  @Override
	  protected void onDialogClosed(boolean positiveResult) {
	    // Cancel writes nothing, so the stored time stays unchanged.
	    if (positiveResult) {
		  timePicker.clearFocus();
		  SharedPreferences.Editor editor = getEditor();
		  editor.putInt(getKey()+".hour", timePicker.getCurrentHour());
		  editor.putInt(getKey()+".minute", timePicker.getCurrentMinute());
		  editor.putString(getKey(), formatTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
		  editor.commit();
	    }
	  }
}
