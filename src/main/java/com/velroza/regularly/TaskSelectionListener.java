package com.velroza.regularly;

/**
 * Interface to be implemented by the fragments within the main task listing that can have tasks
 * selected programmatically
 * @see TaskListFragment for the fragment implementation of this interface
 */
public interface TaskSelectionListener {

    /**
     * Enable multiple choice and select supplied items by their IDs
     * @param ids IDs of the items to select
     */
    public void selectTasks(long[] ids);
}
