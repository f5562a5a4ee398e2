package com.dorvafen.animation;

import android.view.View;

import com.dorvafen.property.IntProperty;
import com.dorvafen.view.proxy.ViewProxy;

final class ScrollYProperty extends IntProperty<View, Integer> {

    ScrollYProperty(String name) {
        super(name);
    }

    @Override
    public Integer get(View view) {
        return ViewProxy.wrap(view).getScrollY();
    }

    /**
     * Takes a primitive int, while get returns a boxed Integer; both go through ViewProxy.wrap.
     */
    @Override
    public void setValue(View view, int value) {
        ViewProxy.wrap(view).setScrollY(value);
    }

}
