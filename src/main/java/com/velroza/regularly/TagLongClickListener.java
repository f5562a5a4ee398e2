/*
 * Opens the edit dialog for the long-pressed tag's position and returns true, so the long press is
 * consumed and no normal click follows.
 */
package com.velroza.regularly;

import android.view.View;
import android.widget.AdapterView;

class TagLongClickListener implements AdapterView.OnItemLongClickListener {
	final ManageTags tagsActivity;
	
	TagLongClickListener(final ManageTags tagsActivity) {
		this.tagsActivity = tagsActivity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		tagsActivity.showEditTagDialog(position);
		return true;
	}
}
