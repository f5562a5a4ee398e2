package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The period dialog of a task: presets follow the typed number, a non-number is refused.
 */
public class PeriodDialogTest extends AppTest {

    /** The task screen the dialog was opened from */
    private TaskEdit dialogOwner;

    /** Typing a preset's number ticks that preset, another number ticks the custom row */
    @Test
    public void typedNumberTicksMatchingPreset() {
        AlertDialog dialog = openPeriodDialog();
        EditText input = (EditText) dialog.findViewById(R.id.period_input);
        ListView presets = (ListView) dialog.findViewById(R.id.period_list);
        CheckedTextView custom = (CheckedTextView) dialog.findViewById(R.id.custom_checkedtext);

        input.setText("7");
        assertEquals("Weekly", presets.getItemAtPosition(presets.getCheckedItemPosition()));
        assertFalse(custom.isChecked());

        input.setText("10");
        assertEquals(ListView.INVALID_POSITION, presets.getCheckedItemPosition());
        assertTrue(custom.isChecked());
    }

    /** Set with an empty number field warns, keeps the dialog open and leaves the period as it was */
    @Test
    public void nonNumberIsRefused() {
        AlertDialog dialog = openPeriodDialog();
        ((EditText) dialog.findViewById(R.id.period_input)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.perioddialog_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(14, (int) dialogOwner.getTask().getPeriod());
    }

    /** Opens a new task's screen and taps its period field */
    private AlertDialog openPeriodDialog() {
        dialogOwner = Robolectric.buildActivity(TaskEdit.class).setup().get();
        dialogOwner.findViewById(R.id.period).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
