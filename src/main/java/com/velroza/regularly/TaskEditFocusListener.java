/*
 * Focus listener: when the watched view loses focus, it clears the editor's discardOnExit flag;
 * gaining focus changes nothing.
 */
package com.velroza.regularly;

import android.view.View;

class TaskEditFocusListener implements android.view.View.OnFocusChangeListener {
    final TaskEdit taskEdit;
    
    TaskEditFocusListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus)
            taskEdit.discardOnExit = false;
    }
}
