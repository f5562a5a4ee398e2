/*
 * Repeats a smooth scroll of the task list to a stored position, reaching the list through the
 * parent runnable's fragment.
 */
package com.velroza.regularly;

class DelayedScrollRunnable implements Runnable {
    final ScrollToPositionRunnable parent;
    private final int position;

    DelayedScrollRunnable(ScrollToPositionRunnable parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.fragment.getListView().smoothScrollToPosition(
                position);
    }

}
