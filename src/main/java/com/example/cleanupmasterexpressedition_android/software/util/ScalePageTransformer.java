/*
 * A ViewPager page transformer that scales pages by their distance from the center, and optionally
 * fades them.
 */
package com.example.cleanupmasterexpressedition_android.software.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the pages beside the current one, down to MIN_SCALE one page away; with fade they also
 * turn translucent.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.8f;
    public static final float MIN_ALPHA = 0.5f;
    public boolean fade;

    public ScalePageTransformer(boolean fade) {
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        // Position is 0 for the centered page and ±1 one page away. At 0.5 the scale is 1 - 0.2 ×
        // 0.5 = 0.9 and the alpha is 0.75; beyond one page both stay at their minimum.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
