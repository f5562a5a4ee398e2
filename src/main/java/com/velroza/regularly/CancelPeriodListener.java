/*
 * Handles the period dialog's cancel button by hiding the soft keyboard for the window that holds
 * the given view and then cancelling the dialog.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelPeriodListener implements DialogInterface.OnClickListener {
	final PeriodDialogFragment fragment;
	private final View view;
	
	CancelPeriodListener(final PeriodDialogFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard comes first; cancel() then also fires any cancel listener set on the
		// dialog.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		dialog.cancel();
	}
}
