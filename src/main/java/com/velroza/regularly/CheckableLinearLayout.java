/*
 * LinearLayout that keeps a checked flag and exposes it as the state_checked drawable state, so
 * selectors on it or on its children can react when a list checks the row.
 */
package com.velroza.regularly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked = false;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the value changes, so repeated calls with the same value do nothing.
        if (this.checked!=checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        return(checked);
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
         // One extra slot is reserved because mergeDrawableStates writes state_checked into that
         // space; without it the array would be too short.
         final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
         if (isChecked())
             mergeDrawableStates(drawableState, CHECKED_STATE_SET);
         return drawableState;
    }

}
