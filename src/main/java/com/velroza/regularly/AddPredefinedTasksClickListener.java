package com.velroza.regularly;

import android.view.View;

/**
 * The Add button of the predefined tasks screen's action bar asks for confirmation first.
 */
class AddPredefinedTasksClickListener implements View.OnClickListener {
    /** The predefined tasks screen */
    final AddPredefinedTasks tasks;

    /**
     * @param predefinedTasks the predefined tasks screen
     */
    AddPredefinedTasksClickListener(AddPredefinedTasks predefinedTasks) {
        tasks = predefinedTasks;
    }

    /**
     * Shows the confirmation dialog for adding the checked tasks.
     */
    @Override
    public void onClick(View view) {
        tasks.showConfirmDialog();
    }
}
