/*
 * Callback for an item moved from one list position to another.
 */
package com.velroza.regularly;

public interface OnItemMovedListener {
	void onItemMoved(int fromPosition, int toPosition);
}
