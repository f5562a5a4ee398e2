package com.velroza.regularly;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class TaskEditToastLongClickListener implements android.view.View.OnLongClickListener
{
    final TaskEdit taskEdit;
    
    TaskEditToastLongClickListener(TaskEdit edit) {
        taskEdit = edit;
    }

    /**
     * Shows the content description as a short toast. Gravity BOTTOM|RIGHT makes the offsets count
     * from the bottom-right corner. With screenWidth 1080, view x 900 and width 100, the x offset
     * is 130.
     */
    public boolean onLongClick(View v)
    {
        int xy[] = new int[2];
        v.getLocationOnScreen(xy);
        Context context = v.getContext();
        int width = v.getWidth();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        Toast t = Toast.makeText(context, v.getContentDescription(), Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM | Gravity.RIGHT, screenWidth - xy[0] - width / 2, screenHeight - xy[1]);
        t.show();
        return true;
    }
}
