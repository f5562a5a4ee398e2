package com.velroza.regularly;

import android.view.View;

/**
 * Opens the notification time picker of its notifications dialog whenever the view it is attached
 * to is tapped.
 */
class NotificationTimeClickListener implements View.OnClickListener {
    final TaskNotificationsDialog fragment;

    NotificationTimeClickListener(TaskNotificationsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        fragment.showTimePicker();
    }
}
