/*
 * ViewPager whose swiping and one-argument page jumps can be switched off through a single flag.
 */
package com.velroza.regularly;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// ViewPager whose paging can be enabled or disabled.
// To enable or disable pass true or false to setPagingEnabled()
public class RegularlyViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public RegularlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is off, returning false here and in onInterceptTouchEvent ignores swipes, so
        // touches stay with child views.
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }
    
    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument overload is blocked; the two-argument setCurrentItem still
        // changes pages.
        if (pagingEnabled) {
        	super.setCurrentItem(item);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
