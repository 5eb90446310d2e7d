/*
 * Shrinks pages linearly with their distance from the centre: position 0 keeps full size, 0.5
 * gives 0.925, and pages one or more away stay at MIN_SCALE.
 */
package com.valrira.sseesprint.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, so the centred page stands out.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
