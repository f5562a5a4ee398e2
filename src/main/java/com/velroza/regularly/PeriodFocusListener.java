package com.velroza.regularly;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Lets a tap anywhere on the custom row start typing.
 */
class PeriodFocusListener implements View.OnClickListener {
	final PeriodDialogFragment fragment;
	
	PeriodFocusListener(final PeriodDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View view) {
		// When the custom row is clicked, set the focus to the edittext and show the keyboard
		fragment.periodInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(fragment.periodInput, 0);
	}
}
