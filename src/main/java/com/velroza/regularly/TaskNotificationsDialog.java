/*
 * Shows and edits a task's notification settings in a dialog: an on/off toggle, a notification
 * time and a repeat period in days, each with a checkbox that, when checked, means the preference
 * default is used instead of a task value. onCreateDialog reads the task from the host TaskEdit
 * activity, fills the views and wires listeners; updateEnabledStates runs after every toggle or
 * checkbox change and resets fields to their defaults. The time picker writes back through
 * onTimePicked, hour and minute survive recreation through the saved bundle, and
 * NotificationsSaveListener copies all state into the task when the positive button is pressed.
 */
package com.velroza.regularly;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class TaskNotificationsDialog extends SherlockDialogFragment implements
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        TimePickerListener {
    CompoundButton enabledToggle;
    private TextView customTimeHeading, customTimeEnabledText, customTimePreText,
            customTimeText, customPeriodHeading, customPeriodEnabledText, customPeriodText;
    private View spacerView;
    /**
     * Text of the preference default time, shown in place of a custom time whenever the
     * default-time box is checked.
     */
    private String timeSummary;
    /**
     * Computed once per dialog from preferences and the task period; updateEnabledStates copies
     * them into the views and fields when a default box is checked.
     */
    private int defaultPeriodDays, defaultHour, defaultMinute;
    /**
     * The time to save, package-visible because NotificationsSaveListener reads them; they hold
     * either the picked time or, with the default-time box checked, the preference default.
     */
    int hour, minute;
    CheckBox customTimeCheckBox, customPeriodCheckBox;
    SeekBar customPeriodSeekBar;
    SharedPreferences prefs;

    public static TaskNotificationsDialog newInstance() {
        return new TaskNotificationsDialog();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must be a TaskEdit; the task it returns is the object the save
        // listener later updates.
        Task task = ((TaskEdit) getActivity()).getTask();

        View dialogContent = getActivity().getLayoutInflater().inflate(
                R.layout.tasknotificationsdialog, null);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Figure out some default settings, based on task period etc.
        int period = task.getPeriod();
        // For the default period, want "ceil(preference-numer * period /
        // preference-denom)" but integers
        defaultPeriodDays = NotificationFrequencyPreference.divideRoundUp(
                prefs.getInt("notifications_frequency_numerator", 0) * period, 1000);
        // The summary passes -1 for an unset hour or minute to formatLocalTime, whereas the values
        // saved for the default time fall back to 0.
        timeSummary = NotificationTimePreference.formatLocalTime(
                prefs.getInt("notifications_time.hour", -1),
                prefs.getInt("notifications_time.minute", -1), prefs);
        defaultHour = prefs.getInt("notifications_time.hour", 0);
        defaultMinute = prefs.getInt("notifications_time.minute", 0);

        // Initialise dialog content
        enabledToggle = (CompoundButton) dialogContent
                .findViewById(R.id.enabled_compoundbutton);
        customTimeHeading = (TextView) dialogContent
                .findViewById(R.id.customtime_heading);
        customTimeEnabledText = (TextView) dialogContent
                .findViewById(R.id.customtimeenabled_text);
        customTimeCheckBox = (CheckBox) dialogContent
                .findViewById(R.id.customtimeenabled_checkbox);
        customTimePreText = (TextView) dialogContent.findViewById(R.id.customtime_pretext);
        customTimeText = (TextView) dialogContent.findViewById(R.id.customtime_text);
        customPeriodHeading = (TextView) dialogContent
                .findViewById(R.id.customperiod_heading);
        customPeriodEnabledText = (TextView) dialogContent
                .findViewById(R.id.customperiodenabled_text);
        customPeriodCheckBox = (CheckBox) dialogContent
                .findViewById(R.id.customperiodenabled_checkbox);
        customPeriodText = (TextView) dialogContent.findViewById(R.id.customperiod_text);
        customPeriodSeekBar = (SeekBar) dialogContent.findViewById(R.id.customperiod_seekbar);
        // Each of these ids must exist in the layout; a missing one leaves its field null and the
        // later setChecked or setEnabled calls throw NullPointerException.
        spacerView = dialogContent.findViewById(R.id.dummyview);

        // Set state for views
        enabledToggle.setChecked(task.isNotificationsEnabled());
        // Progress 0..period-1 maps to 1..period days, so a 7-day period gives max 6. Set before a
        // restore too, so the restored progress is not cut to the default maximum of 100.
        customPeriodSeekBar.setMax(period - 1);
        // Period 0 or 1 leaves no choice of days, so the seek bar is hidden; for periods 2 to 6
        // the spacer weight is 7/period - 1, giving 2.5 for a 2-day period and about 0.17 for 6,
        // while 7 and above keep the layout's spacer.
        if (period < 2) {
            customPeriodSeekBar.setVisibility(View.GONE);
        } else if (period < 7) {
            // Give the spacer a weight that depends on the period
            spacerView.setLayoutParams(new LinearLayout.LayoutParams(
                    0, 0, 7f / period - 1));
        }
        // On a fresh dialog the views are filled from the task; after a restore only the picked
        // time is reloaded from the bundle, and the views' enabled states are worked out again in
        // onActivityCreated.
        if (savedInstanceState == null) {
            // An unchecked box shows the task's own time; the checked case leaves the text to
            // updateEnabledStates, which fills in the default summary.
            if (task.hasNotificationTime()) {
                customTimeCheckBox.setChecked(false);
                hour = task.getNotificationHour();
                minute = task.getNotificationMinute();
                customTimeText.setText(NotificationTimePreference.formatLocalTime(hour,
                        minute, prefs));
            } else {
                customTimeCheckBox.setChecked(true);
            }
            // A stored notification period of n days becomes progress n - 1.
            if (task.hasNotificationPeriod()) {
                customPeriodCheckBox.setChecked(false);
                customPeriodSeekBar.setProgress(task
                        .getNotificationPeriod() - 1);
            } else {
                customPeriodCheckBox.setChecked(true);
            }
            // Called directly because the checkbox listeners are attached only below, so the
            // setChecked calls above do not trigger it.
            updateEnabledStates();
            // Set by hand because the seek bar listener is not yet attached, so onProgressChanged
            // has not labelled the initial or default progress.
            customPeriodText.setText(getResources().getQuantityString(
                    R.plurals.numberOfDaysFrequency, customPeriodSeekBar.getProgress() + 1,
                    customPeriodSeekBar.getProgress() + 1));

        } else {
            // Restore value of temporary notification time variables
            hour = savedInstanceState.getInt("notifications_time.hour");
            minute = savedInstanceState.getInt("notifications_time.minute");
            // Shown even when the default-time box comes back checked; updateEnabledStates in
            // onActivityCreated then replaces it with the summary and resets hour and minute.
            customTimeText.setText(NotificationTimePreference.formatLocalTime(hour,
                    minute, prefs));
        }
        // Listeners are attached after the initial state is set, so filling the views does not
        // fire them.
        enabledToggle.setOnCheckedChangeListener(this);
        customTimeCheckBox.setOnCheckedChangeListener(this);
        customPeriodCheckBox.setOnCheckedChangeListener(this);
        customPeriodSeekBar.setOnSeekBarChangeListener(this);
        // Tapping the time text opens the picker through showTimePicker.
        customTimeText.setOnClickListener(new NotificationTimeClickListener(this));

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The negative button has no listener, so the task is left unchanged; the positive button
        // runs NotificationsSaveListener on the same task object read above.
        builder
                .setTitle(R.string.tasknotificationsdialog_title)
                .setIcon(R.drawable.ic_menu_alarms)
                .setView(dialogContent)
                .setNegativeButton(R.string.cancel_button, null)
                .setPositiveButton(R.string.set_button,
                        new NotificationsSaveListener(this, task));
        return builder.create();
    }

    /**
     * The dialog's views get their saved states back in the superclass, so after a restore their
     * enabled states are worked out again from them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            updateEnabledStates();
        }
    }

    // Save temporary notification time variables
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hour and minute are plain fields, not view state, so they are saved here to survive
        // recreation; onCreateDialog reads them back under the same keys.
        outState.putInt("notifications_time.hour", hour);
        outState.putInt("notifications_time.minute", minute);
    }

    @Override
    public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView,
                                 @SuppressWarnings("unused") boolean isChecked) {
        // Every toggle or checkbox change recomputes all enabled states, whichever button fired.
        updateEnabledStates();
    }

    // Set enabled states of the various dialog elements
    public void updateEnabledStates() {
        // The main toggle enables or disables the headings and checkboxes of both sections
        // together.
        if (enabledToggle.isChecked()) {
            customTimeHeading.setEnabled(true);
            customTimeEnabledText.setEnabled(true);
            customPeriodCheckBox.setEnabled(true);
            customPeriodHeading.setEnabled(true);
            customPeriodEnabledText.setEnabled(true);
            customTimeCheckBox.setEnabled(true);
        } else {
            customTimeHeading.setEnabled(false);
            customTimeEnabledText.setEnabled(false);
            customPeriodCheckBox.setEnabled(false);
            customPeriodHeading.setEnabled(false);
            customPeriodEnabledText.setEnabled(false);
            customTimeCheckBox.setEnabled(false);
        }
        // The period text and seek bar are usable only when notifications are on and the
        // default-period box is unchecked; toggle on with the box checked disables them.
        if (!customPeriodCheckBox.isChecked() && enabledToggle.isChecked()) {
            customPeriodText.setEnabled(true);
            customPeriodSeekBar.setEnabled(true);
        } else {
            customPeriodText.setEnabled(false);
            customPeriodSeekBar.setEnabled(false);
        }
        if (!customTimeCheckBox.isChecked() && enabledToggle.isChecked()) {
            customTimePreText.setEnabled(true);
            customTimeText.setEnabled(true);
        } else {
            customTimePreText.setEnabled(false);
            customTimeText.setEnabled(false);
        }
        // Checking the default box snaps the seek bar to the default, so defaultPeriodDays 3 sets
        // progress 2 and, once the listener is attached, relabels it as 3 days; SeekBar clamps a
        // value beyond its maximum. This runs even when the toggle is off.
        if (customPeriodCheckBox.isChecked()) {
            customPeriodSeekBar.setProgress(defaultPeriodDays - 1);
        }
        // With the default time checked, the text shows the summary and hour and minute take the
        // default values, so saving stores the default time while hasNotificationTime is set
        // false.
        if (customTimeCheckBox.isChecked()) {
            customTimeText.setText(timeSummary);
            hour = defaultHour;
            minute = defaultMinute;
        }
    }

    /**
     * Starts the picker at the current hour and minute; this dialog is both the picker's listener
     * and its target, so the result comes back through onTimePicked.
     */
    public void showTimePicker() {
        TimePickerFragment newFragment = TimePickerFragment
                .newInstance(this, hour, minute);
        newFragment.setTargetFragment(this, 0);
        // This is the FragmentManager for the dialog fragment, which is
        // called from within another (DialogFragment)
        newFragment.show(getActivity().getSupportFragmentManager(),
                "task_notifications_time_dialog");
    }

    // Called when user finishes picking a time
    @Override
    public void onTimePicked(int h, int m) {
        // Only the fields and the label change here; nothing is written to the task until the
        // positive button is pressed.
        hour = h;
        minute = m;
        customTimeText.setText(NotificationTimePreference.formatLocalTime(hour, minute,
                prefs));
    }

    @Override
    public void onProgressChanged(@SuppressWarnings("unused") SeekBar seekBar, int progress,
                                  @SuppressWarnings("unused") boolean fromUser) {
        // Progress p is shown as p + 1 days, so progress 0 reads as 1 day; this fires for user
        // drags and for programmatic setProgress alike.
        customPeriodText.setText(getResources().getQuantityString(
                R.plurals.numberOfDaysFrequency, progress + 1,
                progress + 1));
    }

    /**
     * Touch start and stop need no handling; the label is updated in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(@SuppressWarnings("unused") SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(@SuppressWarnings("unused") SeekBar seekBar) {
    }
}
