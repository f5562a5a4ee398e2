/*
 * Widget service that builds a new TaskListRemoteViewsFactory on the application context for each
 * request, ignoring the intent.
 */
package com.velroza.regularly;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RegularlyWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TaskListRemoteViewsFactory(this.getApplicationContext());
    }
}
