package com.dorvafen.animation;

import android.view.View;

import com.dorvafen.property.FloatProperty;
import com.dorvafen.view.proxy.ViewProxy;

/**
 * Alpha property
 */
final class AlphaProperty extends FloatProperty<View, Float> {

    AlphaProperty(String name) {
        super(name);
    }

    @Override
    public Float get(View view) {
        // Reads through ViewProxy.wrap, as setValue writes through it, so both sides act on one
        // alpha value.
        return ViewProxy.wrap(view).getAlpha();
    }

    @Override
    public void setValue(View view, float value) {
        ViewProxy.wrap(view).setAlpha(value);
    }
}
