/*
 * Dismisses the notification dialog when its button is clicked and changes nothing else.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class NotificationDismissListener implements DialogInterface.OnClickListener {
	final NotificationDialogActivity activity;
	
	NotificationDismissListener(final NotificationDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
