package com.dorvafen.animation;

import android.view.View;

import com.dorvafen.property.FloatProperty;
import com.dorvafen.view.proxy.ViewProxy;

/**
 * ScaleY property.
 */
final class ScaleYProperty extends FloatProperty<View, Float> {

    ScaleYProperty(String name) {
        super(name);
    }

    /**
     * Reads through ViewProxy.wrap, the same path setValue writes through, keeping both in step.
     */
    @Override
    public Float get(View view) {
        return ViewProxy.wrap(view).getScaleY();
    }

    @Override
    public void setValue(View view, float value) {
        ViewProxy.wrap(view).setScaleY(value);
    }

}
