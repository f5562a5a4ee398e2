package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * ScaleX Property
 */
final class ScaleXProperty extends FloatProperty<View> {

    ScaleXProperty(String name) {
        super(name);
    }

    @Override
    public Float get(View view) {
        return AnimatorProxy.wrap(view).getScaleX();
    }

    /**
     * Writes through AnimatorProxy.wrap, the same path get reads from, so the scale seen matches.
     */
    @Override
    public void setValue(View view, float value) {
        AnimatorProxy.wrap(view).setScaleX(value);
    }

}
