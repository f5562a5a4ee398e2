package com.velroza.regularly;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class TaskEditRestoreSelection implements DialogInterface.OnClickListener
{
    final TaskEdit taskEdit;
    
    TaskEditRestoreSelection(TaskEdit edit, boolean deleteAll, long[] checkedIds)
    {
        taskEdit = edit;
        this.deleteAll = deleteAll;
        this.checkedIds = checkedIds;
    }

    final boolean deleteAll;
    final long[] checkedIds;

    /**
     * Only when deleteAll is true, rows whose id is in the saved array are re-checked and all
     * others unchecked. When it is false, the dialog just closes.
     */
    public void onClick(DialogInterface dialog, int id)
    {
        if(deleteAll)
        {
            List checkedList = new ArrayList();
            for(long checkedId : checkedIds)
            {
                checkedList.add(Long.valueOf(checkedId));
            }

            for(int i = 0; i < taskEdit.logList.getAdapter().getCount(); i++)
                taskEdit.logList.setItemChecked(i, checkedList.contains(Long.valueOf(taskEdit.logList.getItemIdAtPosition(i))));

        }
        dialog.dismiss();
    }
}
