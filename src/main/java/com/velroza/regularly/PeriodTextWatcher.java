package com.velroza.regularly;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Ticks the preset that matches the typed number of the period dialog, or the custom row.
 */
class PeriodTextWatcher implements TextWatcher {
	/** The period dialog whose number field is watched */
	final PeriodDialogFragment fragment;

	/**
	 * @param fragment the period dialog whose number field is watched
	 */
	PeriodTextWatcher(final PeriodDialogFragment fragment) {
		// Kept so that each edit can run the dialog's preset selection again.
		this.fragment = fragment;
	}

	/** Not used. */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	/** Not used. */
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	/**
	 * Re-selects the matching preset after each change.
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		// Runs after every edit, including clearing the field, so the selection follows the whole
		// current text.
		fragment.selectCurrentPeriod();
	}
}
