package com.velroza.regularly;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The period dialog of a task: presets follow the typed number.
 */
public class PeriodDialogTest extends AppTest {

    /** Typing a preset's number ticks that preset, another number ticks the custom row */
    @Test
    public void typedNumberTicksMatchingPreset() {
        AlertDialog dialog = openPeriodDialog();
        EditText input = dialog.findViewById(R.id.period_input);
        ListView presets = dialog.findViewById(R.id.period_list);
        CheckedTextView custom = dialog.findViewById(R.id.custom_checkedtext);

        // setText fires the text watcher at once, so no looper idle is needed before checking.
        input.setText("7");
        assertEquals("Weekly", presets.getItemAtPosition(presets.getCheckedItemPosition()));
        assertFalse(custom.isChecked());

        input.setText("10");
        // Ten matches no preset, so the list has no checked row.
        assertEquals(ListView.INVALID_POSITION, presets.getCheckedItemPosition());
        assertTrue(custom.isChecked());
    }

    /** Opens a new task's screen and taps its period field */
    private AlertDialog openPeriodDialog() {
        // Started with no extras, so it edits a new task.
        TaskEdit edit = Robolectric.buildActivity(TaskEdit.class).setup().get();
        edit.findViewById(R.id.period).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
