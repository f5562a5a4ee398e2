package com.velroza.regularly;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the task screen's title in step with the task name as it is typed; an empty name shows
 * the screen's own title.
 */
class TitleTextWatcher implements TextWatcher {
	/** The task screen whose title follows the name field */
	final TaskEdit taskEdit;

	/**
	 * @param taskEdit the task screen whose title follows the name field
	 */
	TitleTextWatcher(final TaskEdit taskEdit) {
		this.taskEdit = taskEdit;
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
	 * Shows the typed name as the title, or the screen's own title when the name is empty.
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		if (s.length() > 0) {
			taskEdit.setTitle(s.toString());
		} else if (taskEdit.getIntent().hasExtra("_id")) {
			// Opened with a task id (also after recreation, which keeps the intent): editing.
			taskEdit.setTitle(R.string.edittask_title);
		} else {
			taskEdit.setTitle(R.string.newtask_title);
		}
	}
}
