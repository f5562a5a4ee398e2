/*
 * Time picker dialog whose starting hour and minute pass through static fields set by newInstance
 * and read in onCreateDialog. The chosen time goes through TimeSetListener to this fragment's
 * target fragment. The positive button uses the dialog itself as its listener, while the negative
 * button has no listener and only closes.
 */
package com.velroza.regularly;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.velroza.pickerscompat.app.TimePickerDialog;

public class TimePickerFragment extends SherlockDialogFragment
{
	// Initial time shown by the picker, shared by every instance of the fragment.
	private static int hour;
	private static int minute;
	
	/**
	 * The caller must set a target fragment that implements TimePickerListener, since
	 * TimeSetListener delivers the time there.
	 */
	public static TimePickerFragment newInstance(Fragment invoker, int hour, int minute)
	{
		TimePickerFragment.hour = hour;
		TimePickerFragment.minute = minute;
		
		return new TimePickerFragment();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		TimeSetListener listener = new TimeSetListener(this);
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), listener, hour, minute, false);
		dialog.setTitle(R.string.timedialog_title);
		dialog.setIcon(R.drawable.ic_menu_time);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.set_button), dialog);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), (DialogInterface.OnClickListener) null);
		return dialog;
	}
}
