package com.velroza.regularly;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class TaskEditRestoreSelection implements DialogInterface.OnClickListener
{
    final TaskEdit taskEdit;
    
    TaskEditRestoreSelection(TaskEdit edit, boolean singleItem, long[] checkedIds)
    {
        taskEdit = edit;
        firstParam1 = singleItem;
        firstParam2 = checkedIds;
    }

    final boolean firstParam1;
    final long[] firstParam2;

    /**
     * Only when firstParam1 is true, rows whose id is in the saved array are re-checked and all
     * others unchecked. When it is false, the dialog just closes.
     */
    public void onClick(DialogInterface dialog, int id)
    {
        if(firstParam1)
        {
            List checkedList = new ArrayList();
            long[] ids = firstParam2;
            int idCount = ids.length;
            for(int idIndex = 0; idIndex < idCount; idIndex++)
            {
                long l = ids[idIndex];
                checkedList.add(Long.valueOf(l));
            }

            for(int i = 0; i < taskEdit.logList.getAdapter().getCount(); i++)
                taskEdit.logList.setItemChecked(i, checkedList.contains(Long.valueOf(taskEdit.logList.getItemIdAtPosition(i))));

        }
        dialog.dismiss();
    }
}
