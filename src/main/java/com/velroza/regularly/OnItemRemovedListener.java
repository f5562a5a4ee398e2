/*
 * Callback for an item removed at the given list position.
 */
package com.velroza.regularly;

public interface OnItemRemovedListener {
	void onItemRemoved(int position);
}
