/*
 * Deletes the tag at a list position when the user confirms, removing its task links and then the
 * tag row.
 */
package com.velroza.regularly;

import android.content.DialogInterface;

class DeleteTagListener implements DialogInterface.OnClickListener {
	final ManageTags tagsActivity;
	private final int position;
	
	DeleteTagListener(final ManageTags tagsActivity, final int position) {
		this.tagsActivity = tagsActivity;
		this.position = position;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		long tagId = tagsActivity.tagIds.get(position);
		
		tagsActivity.taskTagDao.deleteByTagId(tagId);
		tagsActivity.tagDao.deleteTag(tagId);
		
		// Both lists lose the same index, so names and ids stay aligned before the adapter
		// redraws.
		tagsActivity.tagNames.remove(position);
		tagsActivity.tagIds.remove(position);
		tagsActivity.adapter.notifyDataSetChanged();
		
		dialog.dismiss();
	}
}
