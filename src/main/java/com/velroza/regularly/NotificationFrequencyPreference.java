/*
 * A dialog preference that stores a notification frequency as an integer, set with a seek bar
 * running from 0 to 1000. The value is read as thousandths of a task's period. NotificationAlarm
 * multiplies a task's period by it and rounds up to get the days between repeat notifications.
 * While the dialog is open, every move of the seek bar rewrites three labels showing the result
 * for 7, 30 and 365 days. Only a positive close persists the value.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class NotificationFrequencyPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Held in thousandths. At 0 the summary reports daily notification.
	 */
	private int frequency = 0;
	private SeekBar seekBar;
	private TextView weeklyText;
	private TextView monthlyText;
	private TextView yearlyText;
	private TextView yearlyHeadingText;
	  
	public NotificationFrequencyPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray attributes, int index) {
		return attributes.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {   
		if(restoreValue){
			frequency = getPersistedInt(frequency);
		}else{
			frequency = (Integer)defaultValue;
			persistInt(frequency);
		}
	}
	
	@Override
	public void onBindDialogView(View dialogView) {
		seekBar = (SeekBar)dialogView.findViewById(R.id.seekbar);
		seekBar.setMax(1000);
		seekBar.setProgress(frequency);
		seekBar.setOnSeekBarChangeListener(this);
		
		weeklyText = (TextView)dialogView.findViewById(R.id.frequency_weekly);
		monthlyText = (TextView)dialogView.findViewById(R.id.frequency_monthly);
		yearlyText = (TextView)dialogView.findViewById(R.id.frequency_yearly);
		yearlyHeadingText = (TextView)dialogView.findViewById(R.id.frequency_yearly_heading);
		
		int minScreenSize = 480; // Hide the yearly row on screens shorter than this (in dp)
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Converts the screen height from pixels to dp. For example, 1280 px at 320 dpi gives
		// 1280*160/320 = 640 dp, which keeps the yearly row.
		if (metrics.heightPixels * DisplayMetrics.DENSITY_DEFAULT / metrics.densityDpi < minScreenSize) {
			yearlyText.setVisibility(View.GONE);
			yearlyHeadingText.setVisibility(View.GONE);
		}
				
		updateLabels();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			frequency = seekBar.getProgress();
			persistInt(frequency);
			notifyChanged();
		} else {
			// Cancel restores the persisted value and moves the seek bar back, which undoes any
			// dragging.
			frequency = getPersistedInt(frequency);
			seekBar.setProgress(frequency);
		}
	}
	
	public void updateLabels() {
		// frequency follows the seek bar as it moves, so getSummary reflects an unsaved value
		// until the dialog closes.
		frequency = seekBar.getProgress();
		weeklyText.setText(formatDays(7));
		monthlyText.setText(formatDays(30));
		yearlyText.setText(formatDays(365));
	}
	
	public String formatDays(int originalDays) {
		// For example, frequency 250 over 30 days gives divideRoundUp(7500, 1000) = 8 days. A
		// frequency of 0 gives 0, which is then forced up to 1 day.
		int adjustedDays = divideRoundUp(frequency*originalDays, 1000);
		if (adjustedDays == 0)
			adjustedDays = 1;
		return getContext().getResources().getQuantityString(R.plurals.numberOfDaysFrequency, adjustedDays, adjustedDays);
	}
	
	/**
	 * Ceiling division for non-negative a and positive b. For example, (2500+999)/1000 = 3.
	 */
	public static int divideRoundUp(int a, int b) {
		return (a+b-1)/b;
	}
	  
	@Override  
	public CharSequence getSummary() {
		// Shows the frequency as a rounded-up percentage. For example, 333 gives
		// divideRoundUp(33300, 1000) = 34.
		if (frequency > 0)
			return String.format(getContext().getResources().getString(R.string.notifications_frequency_summaryformat), divideRoundUp(frequency*100, 1000));
		else
			return getContext().getResources().getString(R.string.notifications_frequency_dailysummary);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
	  updateLabels();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
