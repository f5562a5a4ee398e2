/*
 * Editor-action handler for the task editor's text fields: any action other than IME_NULL, which
 * Android sends for a hardware Enter key, hides the soft keyboard, moves focus to the root layout
 * and counts as handled; IME_NULL is left to default handling.
 */
package com.velroza.regularly;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class TaskEditEditorActionHideListener implements TextView.OnEditorActionListener {
    
    final TaskEdit taskEdit;
    
    TaskEditEditorActionHideListener(TaskEdit edit) {
        taskEdit = edit;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId != EditorInfo.IME_NULL) {
            InputMethodManager imm = (InputMethodManager)taskEdit.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            taskEdit.rootLayout.requestFocus();
            handled = true;
        }
        return handled;
    }

}
