/*
 * Copies the notifications dialog's current widget state into the task when the positive button is
 * pressed, then notifies the host activity, which must implement NotificationsChangeListener or
 * the cast throws ClassCastException.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class NotificationsSaveListener implements DialogInterface.OnClickListener {
    final TaskNotificationsDialog fragment;
    private final Task task;

    NotificationsSaveListener(TaskNotificationsDialog fragment, Task task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") DialogInterface dialog,
                        @SuppressWarnings("unused") int which) {
        task.setNotificationsEnabled(fragment.enabledToggle.isChecked());
        // A checked box means the default is used, so each stored has-flag is the inverse of its
        // box.
        task.setHasNotificationTime(!fragment.customTimeCheckBox.isChecked());
        task.setNotificationHour(fragment.hour);
        task.setNotificationMinute(fragment.minute);
        task.setHasNotificationPeriod(!fragment.customPeriodCheckBox.isChecked());
        // Seek bar progress is the day count minus one: progress 4 saves a period of 5 days.
        task.setNotificationPeriod(fragment.customPeriodSeekBar.getProgress() + 1);
        ((NotificationsChangeListener) fragment.getActivity()).onNotificationsChanged();
    }
}
