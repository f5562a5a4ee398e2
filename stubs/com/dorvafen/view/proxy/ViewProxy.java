// Stand-in for the animation library's view proxy that com.dorvafen.animation reads and writes
// through; hands on to the view's own properties.
package com.dorvafen.view.proxy;

import android.view.View;

/**
 * Gets and sets a view's alpha, scale and scroll on the view itself.
 */
public final class ViewProxy {
    /** The view whose properties are read and written. */
    private final View view;

    /**
     * Proxies the given view.
     */
    private ViewProxy(View view) {
        this.view = view;
    }

    /**
     * A proxy for the given view.
     */
    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    /**
     * The view's alpha.
     */
    public float getAlpha() {
        return view.getAlpha();
    }

    /**
     * Sets the view's alpha.
     */
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * The view's horizontal scale.
     */
    public float getScaleX() {
        return view.getScaleX();
    }

    /**
     * Sets the view's horizontal scale.
     */
    public void setScaleX(float scaleX) {
        view.setScaleX(scaleX);
    }

    /**
     * The view's vertical scale.
     */
    public float getScaleY() {
        return view.getScaleY();
    }

    /**
     * Sets the view's vertical scale.
     */
    public void setScaleY(float scaleY) {
        view.setScaleY(scaleY);
    }

    /**
     * The view's horizontal scroll offset.
     */
    public int getScrollX() {
        return view.getScrollX();
    }

    /**
     * Sets the view's horizontal scroll offset.
     */
    public void setScrollX(int scrollX) {
        view.setScrollX(scrollX);
    }

    /**
     * The view's vertical scroll offset.
     */
    public int getScrollY() {
        return view.getScrollY();
    }

    /**
     * Sets the view's vertical scroll offset.
     */
    public void setScrollY(int scrollY) {
        view.setScrollY(scrollY);
    }
}
