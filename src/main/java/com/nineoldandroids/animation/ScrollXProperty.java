package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.IntProperty;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * ScrollX property.
 */
final class ScrollXProperty extends IntProperty<View> {

    ScrollXProperty(String name) {
        super(name);
    }

    @Override
    public Integer get(View view) {
        // Reads and writes both go through AnimatorProxy.wrap, so get sees what setValue last applied.
        return AnimatorProxy.wrap(view).getScrollX();
    }

    @Override
    public void setValue(View view, int value) {
        AnimatorProxy.wrap(view).setScrollX(value);
    }

}
