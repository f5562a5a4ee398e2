/*
 * Handles the tag dialog's delete button. It hides the soft keyboard, then asks the hosting
 * ManageTags activity to delete the tag at the dialog's stored position, passing an empty name.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class DeleteTagClickListener implements DialogInterface.OnClickListener{
	final EditTagDialog fragment;

	DeleteTagClickListener(EditTagDialog fragment){
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int id){
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.tagNameInput.getWindowToken(), 0);
		((ManageTags) fragment.getActivity()).onTagAction(EditTagDialog.tagPosition, "", "deletetag");
	}
}
