/*
 * Handles the Set button below Froyo. It parses the entered period, hides the keyboard and passes
 * the number to the host activity, which must implement PeriodSetter.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SetPeriodListener implements DialogInterface.OnClickListener {
	final PeriodDialogFragment fragment;
	private final View view;
	
	SetPeriodListener(final PeriodDialogFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		PeriodSetter periodSetter = (PeriodSetter) fragment.getActivity();
		try {
			int newPeriod = Integer.parseInt(fragment.periodInput.getText().toString());
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			periodSetter.setPeriod(newPeriod);
		} catch (NumberFormatException e) {
			Toast.makeText(fragment.getActivity(), R.string.perioddialog_warning, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
