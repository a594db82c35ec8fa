/*
 * Swings ViewPager pages along an arc, rotating each page in range up to 60 degrees around a pivot
 * twice its height below its top.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATE = 60;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setRotation(0);
        } else {
            view.setRotation(MAX_ROTATE * position);
        }
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() * 2);
        // Width 900 at position 0.5 gives 30 degrees and a 150 pixel drop.
        view.setTranslationY(Math.abs(view.getWidth() / 3 * position));
    }
}
