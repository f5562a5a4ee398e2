/*
 * Opens the tapped task, passing the adapter's row id rather than the list position to the
 * fragment's openTask.
 */
package com.velroza.regularly;

import android.view.View;
import android.widget.AdapterView;

class TaskListItemClickListener implements AdapterView.OnItemClickListener {
    final TaskListFragment fragment;

    TaskListItemClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openTask(id);
    }
}
