/*
 * Once the period dialog is shown, replaces the Set button's click handler with
 * PeriodSetClickListener. The button exists only after showing, and the replacement stops the
 * default dismiss on click.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class PeriodShowListener implements DialogInterface.OnShowListener {
	final PeriodDialogFragment fragment;
	private final AlertDialog dialog;
	
	PeriodShowListener(final PeriodDialogFragment fragment, final AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onShow(final DialogInterface dialogInterface) {
		Button setButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		setButton.setOnClickListener(new PeriodSetClickListener(this));
	}
}
