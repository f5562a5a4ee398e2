/*
 * Callback for when a dragged item is dropped at a new position.
 */
package com.velroza.regularly;

public interface ReorderListener {
    
    public void onItemDropped(int from, int to);
}
