/*
 * Editor-action handler that, for every action including IME_NULL, hides the soft keyboard and
 * gives focus to the editor's root layout, always reporting the event handled so no default action
 * runs.
 */
package com.velroza.regularly;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class TaskEditEditorActionListener implements TextView.OnEditorActionListener {
    
    final TaskEdit taskEdit;
    
    TaskEditEditorActionListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager)taskEdit.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        taskEdit.rootLayout.requestFocus();
        return true;
    }

}
