package com.velroza.regularly;

import android.view.View;
import android.widget.TextView;

/**
 * Represents the view components of a single log entry row (layout log_row).
 */
class LogRowViewHolder {
    /** Checkable layout of the whole row, checked when the entry is selected */
    CheckableLinearLayout checkableRow;

    /** Checkable layout carrying the row's status colour */
    CheckableLinearLayout rowBackground;

    /** Outer status square */
    CheckableLinearLayout outerSquare;

    /** Inner status square */
    CheckableLinearLayout square;

    /** Short weekday of the entry's date */
    TextView weekdayText;

    /** Date of the entry, underlined when it has a note */
    TextView dateText;

    /** How on schedule the entry was */
    TextView statusText;

    /**
     * Constructs the holder with the given view by finding the relevant children
     * @param logRow Log row view whose components are found and stored
     */
    LogRowViewHolder(View logRow) {
        // Each view is found once and cached for reuse when rows are recycled.
        checkableRow = (CheckableLinearLayout) logRow.findViewById(R.id.row_log);
        // row_background, row_outersquare and row_square must be CheckableLinearLayout in log_row,
        // or these casts throw ClassCastException.
        rowBackground = (CheckableLinearLayout) logRow.findViewById(R.id.row_background);
        outerSquare = (CheckableLinearLayout) logRow.findViewById(R.id.row_outersquare);
        square = (CheckableLinearLayout) logRow.findViewById(R.id.row_square);
        // An id missing from the layout leaves its field null. Nothing here checks for it.
        weekdayText = (TextView) logRow.findViewById(R.id.row_weekday);
        dateText = (TextView) logRow.findViewById(R.id.row_date);
        statusText = (TextView) logRow.findViewById(R.id.row_status);
    }
}
