/*
 * Callback the host activity implements to learn that notification settings were saved.
 */
package com.velroza.regularly;

public interface NotificationsChangeListener {
    void onNotificationsChanged();
}
