/*
 * Supplies the auto-scroll speed for a depth into the scroll region.
 */
package com.velroza.regularly;

public interface ScrollSpeedProvider {
    float computeScrollSpeed(float slot, long slideDur);
}
