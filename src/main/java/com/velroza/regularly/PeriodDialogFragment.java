/*
 * Builds the dialog for choosing a task's repeat period: a single-choice list of preset periods
 * plus a custom row with a text field, seeded from the hosting TaskEdit's task. The text field is
 * the only source of the chosen value; list clicks write into it, and selectCurrentPeriod then
 * works out which row is checked. From Froyo on, the Set button gets a placeholder listener and
 * its real handler is attached once the dialog shows, so bad input can keep the dialog open. Older
 * levels use a listener after which the button closes the dialog.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class PeriodDialogFragment extends SherlockDialogFragment {
	private LinearLayout customRow;
	LinearLayout periodRoot;
	EditText periodInput;
	private CheckedTextView customCheckedText;
	private ListView periodList;
	String[] periodValues;
	private String[] periodLabels;
	
	public static PeriodDialogFragment newInstance() {
		return new PeriodDialogFragment();
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		LayoutInflater li = getActivity().getLayoutInflater();
		View layout = li.inflate(R.layout.perioddialog, null);
		periodRoot = (LinearLayout) layout.findViewById(R.id.perioddialog_root);
		customRow = (LinearLayout) layout.findViewById(R.id.custom_row);
		periodInput = (EditText) layout.findViewById(R.id.period_input);
		// Requires the host activity to be a TaskEdit; any other host throws ClassCastException
		// here.
		periodInput.setText(String.valueOf(((TaskEdit) getActivity()).getTask().getPeriod()));
		customCheckedText = (CheckedTextView) layout.findViewById(R.id.custom_checkedtext);
		
		periodLabels = getResources().getStringArray(R.array.period_array_strings);
		// Labels and values must have the same length, because one list position indexes both
		// arrays.
		periodValues = getResources().getStringArray(R.array.period_array_values);
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(getActivity(), R.layout.perioddialog_row, periodLabels);
		periodList = (ListView) layout.findViewById(R.id.period_list);
		periodList.setAdapter(adapter);
		periodList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.perioddialog_title).setIcon(R.drawable.ic_menu_calendar)
				.setView(layout).setNegativeButton(R.string.cancel_button,
						new CancelPeriodListener(this, layout));
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			/* We need to use onShowListener because the positive button must not dismiss
			 * the dialog (in the case when input is bad). This means we also need to attach the
			 * positive button's listener in onShowListener.
			 */
			builder.setPositiveButton(R.string.set_button,
					new NoOpPositiveListener(this));
		} else {
			builder.setPositiveButton(R.string.set_button,
					new SetPeriodListener(this, layout));
		}
		
		// Event handling:
		periodInput.addTextChangedListener(new PeriodTextWatcher(this));
		periodList.setOnItemClickListener(new PeriodItemClickListener(this));
		customRow.setOnClickListener(new PeriodFocusListener(this));
		
		selectCurrentPeriod();
		
		AlertDialog dialog = builder.create();
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			dialog.setOnShowListener(new PeriodShowListener(this, dialog));
		
		return dialog;
	}
	
	
// PeriodDialogFragment helpers
	
	final void selectCurrentPeriod() {
		// The custom row starts checked and is cleared only when the text equals a preset value.
		// For example, with values {"1","7"} and text "7", row 1 is checked and custom is cleared.
		customCheckedText.setChecked(true);
		for (int i = 0; i < periodValues.length; i++) {
			if (periodInput.getText().toString().equals(periodValues[i])) {
				periodList.setItemChecked(i, true);
				customCheckedText.setChecked(false);
			} else {
				periodList.setItemChecked(i, false);
			}
		}
	}
}
