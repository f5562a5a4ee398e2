package com.velroza.regularly;

/**
 * Moves the dropped tag in the activity's name and id lists, then saves the new tag order.
 */
class TagReorderListener implements ReorderListener {
	final ManageTags tagsActivity;
	
	TagReorderListener(final ManageTags tagsActivity) {
		this.tagsActivity = tagsActivity;
	}
	
	@Override
	public void onItemDropped(final int from, final int to) {
		// Both lists must move the same way, or names and ids would stop matching.
		tagsActivity.tagNames.add(to, tagsActivity.tagNames.remove(from));
		tagsActivity.tagIds.add(to, tagsActivity.tagIds.remove(from));
		tagsActivity.adapter.notifyDataSetChanged();
		tagsActivity.tagDao.updatePositions(tagsActivity.tagIds);
	}
}
