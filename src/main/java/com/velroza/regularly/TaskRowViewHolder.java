package com.velroza.regularly;

import android.view.View;
import android.widget.TextView;

/**
 * Represents the view components for a single task row entry
 */
class TaskRowViewHolder {
    /** Checkable layouts of the row */
    CheckableLinearLayout checkableRow, outerSquare, square;

    /** Name of the task */
    TextView taskName;

    /** Due status text of the task */
    TextView dueDate;

    /**
     * Constructs the holder with the given view by finding the relevant children
     * @param taskRow Task row view that this constructor will find and store the relevant
     * components of
     */
    TaskRowViewHolder(View taskRow) {
        // Find the relevant views
        checkableRow = (CheckableLinearLayout) taskRow.findViewById(R.id.row_task);
        // Each view is found once and cached for reuse when rows are recycled.
        outerSquare = (CheckableLinearLayout) taskRow.findViewById(R.id.row_outersquare);
        square = (CheckableLinearLayout) taskRow.findViewById(R.id.row_square);
        taskName = (TextView) taskRow.findViewById(R.id.row_taskname);
        dueDate = (TextView) taskRow.findViewById(R.id.row_duedate);
    }
}
