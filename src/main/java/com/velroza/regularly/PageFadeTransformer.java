package com.velroza.regularly;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that fades pages as they are swiped away
 */
class PageFadeTransformer implements ViewPager.PageTransformer {

    /** Reference to the activity for access to its data */
    final TaskListActivity activity;

    /**
     * Constructs the transformer
     * @param activity Reference to the activity for access to its data
     */
    PageFadeTransformer(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View view, float position) {

        // Fade the page slightly faster than it moves off screen
        view.setAlpha(1.0f - (1 + 1 / 10f) * Math.abs(position));
    }
}
