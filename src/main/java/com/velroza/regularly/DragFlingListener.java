package com.velroza.regularly;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * While a drag is active, a fast rightward fling ends it.
 */
class DragFlingListener extends GestureDetector.SimpleOnGestureListener {
    final DragSortListView listView;

	DragFlingListener(DragSortListView view) {
		super();
		listView = view;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;

		if (listView.floatView != null) {
			// GestureDetector reports velocity in pixels per second.
			if (velocityX > 1000) {
				Rect r = listView.tempRect;
				listView.floatView.getDrawingRect(r);
				// The release must be past two thirds of the floating view's width. For a width of
				// 300 that means beyond 200.
				if (e2.getX() > r.right * 2 / 3) {
					// fast fling right with release near the right
					// edge of the dragged view
					listView.stopDrag(true);
				}
			}
			// flinging while dragging should have no effect
			// i.e. the gesture should not pass on to other onTouch handlers
			result = true;
		}

		return result;
	}

}
