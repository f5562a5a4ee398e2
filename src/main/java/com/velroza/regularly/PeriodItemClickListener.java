/*
 * Applies a preset period picked from the list. It hides the keyboard, writes the preset's value
 * into the text field, moves focus to the dialog root so the field loses focus, and re-syncs the
 * checked rows from the new text.
 */
package com.velroza.regularly;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class PeriodItemClickListener implements AdapterView.OnItemClickListener {
	final PeriodDialogFragment fragment;
	
	PeriodItemClickListener(final PeriodDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		fragment.periodInput.setText(fragment.periodValues[position]);
		fragment.periodRoot.requestFocus(); // to allow text field to lose focus
		fragment.selectCurrentPeriod();
	}
}
