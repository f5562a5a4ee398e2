/*
 * Builds the add-or-edit tag dialog with a name field and opens the soft keyboard for it. Its
 * mode, position and current name are static fields that newInstance sets before the fragment is
 * created. The three button listeners read mode, position and tagNameInput back from it. In edit
 * mode a delete button is added.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class EditTagDialog extends SherlockDialogFragment {

	EditText tagNameInput;
	/**
	 * Either "addnewtag" or "edittag". Any other value gets the edit title and delete button, but
	 * the name field is not prefilled.
	 */
	static String mode;
	private static String currentTagName;
	/**
	 * -1 when adding a new tag; otherwise the position of the edited tag, which is passed to the
	 * listeners.
	 */
	static int tagPosition = -1;

	public static EditTagDialog newInstance(String mode){
		return newInstance(mode, -1, "");
	}

	public static EditTagDialog newInstance(String mode, int position, String name){
		EditTagDialog.mode = mode;
		EditTagDialog.tagPosition = position;
		EditTagDialog.currentTagName = name;
		return new EditTagDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.edittagdialog, null);
		tagNameInput = (EditText) view.findViewById(R.id.tagname);
		if(mode.equals("edittag")){
			tagNameInput.setText(currentTagName);
		}

		tagNameInput.requestFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(tagNameInput,0);

		int positiveButtonTextId;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(mode.equals("addnewtag")){
			builder
			.setTitle(R.string.addnewtagdialog_title)
			.setIcon(R.drawable.ic_menu_new_label);
			positiveButtonTextId = R.string.create_button;
		} else{
			builder
			.setTitle(R.string.edittagdialog_title)
			.setIcon(R.drawable.ic_menu_labels)
			.setNeutralButton(R.string.delete_button, new DeleteTagClickListener(this));
			positiveButtonTextId = R.string.set_button;
		}
		builder
		.setView(view)
		.setNegativeButton(R.string.cancel_button, new CancelTagClickListener(this))
		.setPositiveButton(positiveButtonTextId, new SaveTagClickListener(this));

		AlertDialog dialog = builder.create();
		// Asks the window to show the keyboard when the dialog appears, in addition to the
		// showSoftInput call above.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
}
