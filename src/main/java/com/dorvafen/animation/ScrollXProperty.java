package com.dorvafen.animation;

import android.view.View;

import com.dorvafen.property.IntProperty;
import com.dorvafen.view.proxy.ViewProxy;

/**
 * ScrollX property.
 */
final class ScrollXProperty extends IntProperty<View, Integer> {

    ScrollXProperty(String name) {
        super(name);
    }

    @Override
    public Integer get(View view) {
        // Reads and writes both go through ViewProxy.wrap, so get sees what setValue last applied.
        return ViewProxy.wrap(view).getScrollX();
    }

    @Override
    public void setValue(View view, int value) {
        ViewProxy.wrap(view).setScrollX(value);
    }

}
