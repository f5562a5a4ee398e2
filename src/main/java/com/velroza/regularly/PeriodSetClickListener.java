/*
 * Handles the Set button on dialogs wired by PeriodShowListener. It parses the entered period,
 * hides the keyboard, passes the number to the host activity and dismisses the fragment.
 */
package com.velroza.regularly;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class PeriodSetClickListener implements View.OnClickListener {
	final PeriodShowListener listener;
	
	PeriodSetClickListener(final PeriodShowListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(final View view) {
		PeriodSetter periodSetter = (PeriodSetter) listener.fragment.getActivity();
		try {
			int newPeriod = Integer.parseInt(listener.fragment.periodInput.getText().toString());
			InputMethodManager imm = (InputMethodManager) listener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			periodSetter.setPeriod(newPeriod);
			listener.fragment.dismiss();
		}
		catch (NumberFormatException e) {
			Toast.makeText(listener.fragment.getActivity(),
					R.string.perioddialog_warning, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
