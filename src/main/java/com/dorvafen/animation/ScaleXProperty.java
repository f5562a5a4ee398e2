package com.dorvafen.animation;

import android.view.View;

import com.dorvafen.property.FloatProperty;
import com.dorvafen.view.proxy.ViewProxy;

/**
 * ScaleX Property
 */
final class ScaleXProperty extends FloatProperty<View, Float> {

    ScaleXProperty(String name) {
        super(name);
    }

    @Override
    public Float get(View view) {
        return ViewProxy.wrap(view).getScaleX();
    }

    /**
     * Writes through ViewProxy.wrap, the same path get reads from, so the scale seen matches.
     */
    @Override
    public void setValue(View view, float value) {
        ViewProxy.wrap(view).setScaleX(value);
    }

}
