package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.IntProperty;
import com.nineoldandroids.view.animation.AnimatorProxy;

final class ScrollYProperty extends IntProperty<View> {

    ScrollYProperty(String name) {
        super(name);
    }

    @Override
    public Integer get(View view) {
        return AnimatorProxy.wrap(view).getScrollY();
    }

    /**
     * Takes a primitive int, while get returns a boxed Integer; both go through AnimatorProxy.wrap.
     */
    @Override
    public void setValue(View view, int value) {
        AnimatorProxy.wrap(view).setScrollY(value);
    }

}
