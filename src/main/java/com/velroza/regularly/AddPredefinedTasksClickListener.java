package com.velroza.regularly;

import android.view.View;

/**
 * The Add button of the predefined tasks screen's action bar asks for confirmation first.
 */
class AddPredefinedTasksClickListener implements View.OnClickListener {
    /** The predefined tasks screen */
    final AddPredefinedTasks activity;

    /**
     * @param activity the predefined tasks screen
     */
    AddPredefinedTasksClickListener(AddPredefinedTasks activity) {
        // Only the screen is kept. The checked tasks are read later, when the dialog is confirmed.
        this.activity = activity;
    }

    /**
     * Shows the confirmation dialog for adding the checked tasks.
     */
    @Override
    public void onClick(View view) {
        // The click adds nothing itself. Tasks are added only if the dialog is confirmed.
        activity.showConfirmDialog();
    }
}
