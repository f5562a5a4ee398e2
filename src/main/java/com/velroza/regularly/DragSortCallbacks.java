/*
 * Bundles the move, drop and remove listeners into one type.
 */
package com.velroza.regularly;

public interface DragSortCallbacks extends OnItemMovedListener, ReorderListener, OnItemRemovedListener {
}
