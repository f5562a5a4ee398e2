package com.velroza.regularly;

import android.content.DialogInterface;

/**
 * Stands in only so the positive button is created; the button's real listener is set when the
 * dialog is shown.
 */
class NoOpPositiveListener implements DialogInterface.OnClickListener {
	final PeriodDialogFragment fragment;
	
	NoOpPositiveListener(final PeriodDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No implementation; the button's click listener is replaced in PeriodShowListener.
	}
}
