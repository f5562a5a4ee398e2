/*
 * Handles the tag dialog's cancel button. It only hides the soft keyboard opened for the tag name
 * field and reports no tag action.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class CancelTagClickListener implements DialogInterface.OnClickListener{
	final EditTagDialog fragment;

	CancelTagClickListener(EditTagDialog fragment){
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int id){
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.tagNameInput.getWindowToken(), 0);
	}
}
