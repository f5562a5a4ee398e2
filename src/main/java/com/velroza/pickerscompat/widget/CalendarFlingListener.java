package com.velroza.pickerscompat.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal swipe on a CalendarView into a change of month: a swipe to the left shows
 * the next month, a swipe to the right the month before.
 */
class CalendarFlingListener extends GestureDetector.SimpleOnGestureListener {
	/** The calendar being swiped. */
	final CalendarView owner;

	/**
	 * Creates the listener for the given calendar.
	 */
	CalendarFlingListener(CalendarView owner) {
		this.owner = owner;
	}

	/**
	 * Changes the month for a mostly horizontal fling; a vertical one is left alone.
	 */
	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		// Equal speeds count as vertical. Returning false leaves the fling unconsumed.
		if (Math.abs(velocityX) <= Math.abs(velocityY))
			return false;
		// A negative velocityX means the finger moved left, which shows the next month.
		owner.showMonth(velocityX < 0 ? 1 : -1);
		return true;
	}
}
