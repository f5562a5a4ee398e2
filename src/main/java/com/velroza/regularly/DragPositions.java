/*
 * Holds a drag's source and target positions for the given list.
 */
package com.velroza.regularly;

class DragPositions {
    int fromPosition;
    int toPosition;

    final DragSortListView listView;

	DragPositions(DragSortListView view) {
		listView = view;
	}
}
