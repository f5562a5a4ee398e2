/*
 * Saves the tag checklist when the positive button is pressed: the ids at checked row positions
 * replace all of the task's links. checked.get(i) is false for rows never checked, and rows map to
 * ids by index in the parallel tagIds list.
 */
package com.velroza.regularly;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

class TaskTagsSaveListener implements DialogInterface.OnClickListener {
    final TaskTagsDialog fragment;

    TaskTagsSaveListener(TaskTagsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") DialogInterface dialog,
                        @SuppressWarnings("unused") int which) {
        List selectedIds = new ArrayList();
        SparseBooleanArray checked = fragment.tagList.getCheckedItemPositions();
        for (int i = 0; i < fragment.tagIds.size(); i++) {
            if (checked.get(i)) {
                selectedIds.add(fragment.tagIds.get(i));
            }
        }
        fragment.taskTagDao.replaceTags(TaskTagsDialog.taskId, selectedIds);
    }
}
