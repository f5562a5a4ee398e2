/*
 * Closes the tag dialog by dismissing it; the stored tag activity is not used in the click.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class CancelTagListener implements DialogInterface.OnClickListener {
	final ManageTags tagsActivity;
	
	CancelTagListener(final ManageTags tagsActivity) {
		this.tagsActivity = tagsActivity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
