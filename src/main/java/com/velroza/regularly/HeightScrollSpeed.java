package com.velroza.regularly;

/** 
 * Scroll speed that grows linearly with how far the drag reaches
 * into the scroll region.
 */
class HeightScrollSpeed implements ScrollSpeedProvider {
    final DragSortListView listView;

    HeightScrollSpeed(DragSortListView dslv) {
        this.listView = dslv;
    }

    /**
     * slideDistance is ignored. A drag reaching half the scroll region gives half of
     * maxScrollSpeed.
     */
    public float computeScrollSpeed(float numSlots, long slideDistance) {
        return listView.maxScrollSpeed * numSlots;
    }
}
