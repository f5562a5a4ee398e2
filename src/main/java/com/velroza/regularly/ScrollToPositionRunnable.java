/*
 * Smoothly scrolls the fragment's task list to a position, then posts a second scroll to the same
 * position 200 ms later through a DelayedScrollRunnable.
 */
package com.velroza.regularly;

class ScrollToPositionRunnable implements Runnable {
    final TaskListFragment fragment;
    private final int position;

    ScrollToPositionRunnable(TaskListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getListView().smoothScrollToPosition(position);
        // Scroll again after a short delay
        fragment.getListView().postDelayed(new DelayedScrollRunnable(this, position), 200);
    }

}
