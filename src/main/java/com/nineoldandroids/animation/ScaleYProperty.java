package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * ScaleY property.
 */
final class ScaleYProperty extends FloatProperty<View> {

    ScaleYProperty(String name) {
        super(name);
    }

    /**
     * Reads through AnimatorProxy.wrap, the same path setValue writes through, keeping both in step.
     */
    @Override
    public Float get(View view) {
        return AnimatorProxy.wrap(view).getScaleY();
    }

    @Override
    public void setValue(View view, float value) {
        AnimatorProxy.wrap(view).setScaleY(value);
    }

}
