package com.velroza.regularly;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save button of the note dialog for one log entry.
 */
class TaskEditSaveNoteListener implements DialogInterface.OnClickListener {
    final TaskEdit taskEdit;
    private final LogEntry entry;
    private final EditText input;
    
    TaskEditSaveNoteListener(TaskEdit edit, LogEntry logEntry, EditText text) {
        taskEdit = edit;
        entry = logEntry;
        input = text;
    }

    /**
     * Saves the typed text as the entry's note, then reloads the log and the display.
     */
    public void onClick(DialogInterface dialog, int id) {
        entry.setNote(input.getText().toString());
        // Stored before the reload, so the reloaded log shows the new note.
        taskEdit.logStore.updateEntry(entry);
        taskEdit.reloadLog();
        taskEdit.updateDisplay();
        dialog.dismiss();
    }
}
