/*
 * Returns the tapped tag to the caller by finishing the tag screen with RESULT_OK and a
 * "tag_sequence" extra that holds the list position, not the tag's database id.
 */
package com.velroza.regularly;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TagSelectListener implements AdapterView.OnItemClickListener {
	final ManageTags tagsActivity;
	
	TagSelectListener(final ManageTags tagsActivity) {
		this.tagsActivity = tagsActivity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("tag_sequence", position);
		tagsActivity.setResult(ManageTags.RESULT_OK, returnIntent);
		tagsActivity.finish();
	}
}
