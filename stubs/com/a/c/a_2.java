// Stand-in for the obfuscated view helper that the app's code calls as com.a.c.a_2 (an animation
// library's ViewHelper); hands on to the platform's View.setAlpha.
package com.a.c;

import android.view.View;

/**
 * Sets view properties on the view itself.
 */
public final class a_2 {
    /**
     * Not made: only the static method is used.
     */
    private a_2() {
    }

    /**
     * Sets the view's alpha, 0 (clear) to 1 (opaque).
     */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
