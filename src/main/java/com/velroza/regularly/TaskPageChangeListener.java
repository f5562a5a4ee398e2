package com.velroza.regularly;

import android.support.v4.view.ViewPager;

/**
 * View pager page change listener implementation for selecting tasks once the all tasks listing
 * is shown
 */
class TaskPageChangeListener implements ViewPager.OnPageChangeListener {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /** IDs of the tasks to be selected on the all tasks listing */
    private final long[] taskIds;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for access to its data
     * @param taskIds IDs of the tasks to be selected on the all tasks listing
     */
    TaskPageChangeListener(TaskListActivity activity, long[] taskIds) {
        this.activity = activity;
        this.taskIds = taskIds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Perform the selection once scrolling is idle on the all tasks listing
        if (state == ViewPager.SCROLL_STATE_IDLE && activity.viewPager.getCurrentItem() == 0) {

            // Force the layout of the header
            activity.tabStrip.requestLayout();

            // Remove this listener
            activity.viewPager.setOnPageChangeListener(null);

            // Select the tasks in the listing if a listener is set
            if (activity.notifyIdsListener != null) {
                activity.notifyIdsListener.selectTasks(taskIds);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
