package com.nineoldandroids.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Alpha property
 */
final class AlphaProperty extends FloatProperty<View> {

    AlphaProperty(String name) {
        super(name);
    }

    @Override
    public Float get(View view) {
        // Reads through AnimatorProxy.wrap, as setValue writes through it, so both sides act on one
        // alpha value.
        return AnimatorProxy.wrap(view).getAlpha();
    }

    @Override
    public void setValue(View view, float value) {
        AnimatorProxy.wrap(view).setAlpha(value);
    }
}
