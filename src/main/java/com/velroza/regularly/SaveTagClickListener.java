/*
 * Handles the tag dialog's save button. It hides the keyboard, then reports the position, typed
 * name and mode to a TagActionListener. That listener is the TaskTagsDialog target fragment when
 * one is set, and otherwise the hosting ManageTags activity.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class SaveTagClickListener implements DialogInterface.OnClickListener{
	final EditTagDialog fragment;

	SaveTagClickListener(EditTagDialog fragment){
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int id){
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.tagNameInput.getWindowToken(), 0);

		TagActionListener listener;
		if(fragment.getTargetFragment() == null){
			listener = ((ManageTags) fragment.getActivity());
		} else{
			listener = ((TaskTagsDialog) fragment.getTargetFragment());
		}

		listener.onTagAction(EditTagDialog.tagPosition, fragment.tagNameInput.getText().toString(), EditTagDialog.mode);
	}
}
