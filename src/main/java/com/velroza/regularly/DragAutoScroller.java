/*
 * Drives auto-scroll as a Runnable posted to the DragSortListView once per frame. Each run turns
 * the depth of lastY into the top or bottom scroll region into a speed, multiplies it by the
 * milliseconds since the last frame, and adds the result to pendingScrollY before requesting
 * layout. A run ends on a deferred stop request, or once the list's first or last item is fully in
 * view.
 */
package com.velroza.regularly;

import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;

/**
 * Auto-scrolls the list while an item is dragged into the top or bottom
 * scroll region, and keeps the floating view clear of headers and footers
 * while scrolling.
 */
class DragAutoScroller implements AbsListView.OnScrollListener, Runnable {
	final DragSortListView listView;
	private boolean running;

	private int scrollAmount;
	private long startUptime;
	private long lastUptime;
	/**
	 * 0 scrolls toward the first item; any other value scrolls toward the last.
	 */
	private int direction;
	private float velocity;
	private float frameTime;

	/**
	 * Set by stopScrolling(false); the next run() clears running and posts no further frame.
	 */
	private boolean stopRequested;

	public DragAutoScroller(DragSortListView view) {
		listView = view;
		running = false;
	}

	public boolean isScrolling() {
		return running;
	}

	public int getScrollDirection() {
		return running ? direction : -1;
	}

	public void startScrolling(int direction) {
		if (!running) {
			stopRequested = false;
			running = true;
			startUptime = SystemClock.uptimeMillis();
			lastUptime = startUptime;
			this.direction = direction;
			listView.post(this);
		}
	}

	/**
	 * true removes the posted frame at once; false lets one more frame run and end the scroll.
	 */
	public void stopScrolling(boolean now) {
		if (now) {
			listView.removeCallbacks(this);
			running = false;
		} else {
			stopRequested = true;
		}
	}

	public void run() {
		if (stopRequested) {
			running = false;
			return;
		}

		final int first = listView.getFirstVisiblePosition();
		final int last = listView.getLastVisiblePosition();
		final int count = listView.getCount();
		final int padTop = listView.getPaddingTop();
		final int listHeight = listView.getHeight()
				- padTop
				- listView.getPaddingBottom();

		if (direction == 0) {
			View v = listView.getChildAt(0);
			if (v == null) {
				running = false;
				return;
			} else {
				// The first item sits flush with the top padding, so there is nothing left to
				// reveal and the run ends.
				if (first == 0 && v.getTop() == padTop) {
					running = false;
					return;
				}
			}
			velocity = listView.scrollSpeedProvider.computeScrollSpeed(
					(listView.upScrollStartY - listView.lastY) / listView.upScrollHeight, lastUptime);
		} else {
			View v = listView.getChildAt(last - first);
			if (v == null) {
				running = false;
				return;
			} else {
				if (last == count - 1 && v.getBottom() <= listHeight + padTop) {
					running = false;
					return;
				}
			}
			// Negated so that scrolling toward the last item lowers pendingScrollY.
			velocity = -listView.scrollSpeedProvider.computeScrollSpeed(
					(listView.lastY - listView.downScrollStartY) / listView.downScrollHeight, lastUptime);
		}
		frameTime = SystemClock.uptimeMillis() - lastUptime;
		// Pixels for this frame: a speed of 0.5 over a 16 ms frame gives 8.
		scrollAmount = Math.round(velocity * frameTime);
		listView.pendingScrollY += scrollAmount;
		listView.requestLayout();

		lastUptime += frameTime;

		// schedule the next frame
		listView.post(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (running && visibleItemCount != 0) {
			int end = listView.getCount() - listView.getFooterViewsCount();
			int lastHeader = listView.getHeaderViewsCount() - 1;

			// A header is still visible. If the float view's top overlaps the last header's
			// bottom, its window is moved down to sit just below that header.
			if (firstVisibleItem <= lastHeader) {
				int floatTop = listView.floatViewMid - listView.floatViewHalfHeight;

				final View v = listView.getChildAt(lastHeader - firstVisibleItem);
				int bottom = v.getBottom();
				if (floatTop >= bottom) {
					return;
				} else {
					listView.floatViewParams.y = bottom + listView.windowOffsetY;
					// floatViewMid is kept in list coordinates, so the window offset is subtracted
					// again.
					listView.floatViewMid = listView.floatViewParams.y + listView.floatViewHalfHeight - listView.windowOffsetY;
					listView.windowManager.updateViewLayout(listView.floatView, listView.floatViewParams);
				}
			} else if (firstVisibleItem + visibleItemCount > end) {
				int floatBottom = listView.floatViewMid + listView.floatViewHalfHeight;

				final View v = listView.getChildAt(end - firstVisibleItem);
				int top = v.getTop();
				if (floatBottom <= top) {
					return;
				} else {
					listView.floatViewParams.y = top + listView.windowOffsetY - listView.floatViewHeight;
					listView.floatViewMid = listView.floatViewParams.y + listView.floatViewHalfHeight - listView.windowOffsetY;
					listView.windowManager.updateViewLayout(listView.floatView, listView.floatViewParams);
				}
			}

		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
