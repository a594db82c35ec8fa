/*
 * Spins its image continuously around its own center while the view is visible. One rotation
 * animation is built per instance and reused. setVisibility clears it and, when becoming visible,
 * starts it again. A global layout listener, registered only while attached, starts it on the
 * first layout pass if the view is visible at that moment.
 */
package com.norrerix.payrealization.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class CustomProgressImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    //控件 只布局一次
    private boolean isOnce = false;

    /**
     * One full turn about the point at half the view's width and half its height.
     */
    private RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    public CustomProgressImageView(Context context) {
        this(context, null);
    }

    public CustomProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A linear interpolator with a 1000 ms duration gives a steady one turn per second, and a
        // repeat count of Integer.MAX_VALUE keeps it turning without end.
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setDuration(1000);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Clearing before restarting means a VISIBLE call on a view that is already spinning
            // restarts the turn from zero rather than stacking animations.
            stopRound();
            super.setVisibility(visibility);
            startRound();
        } else {
            stopRound();
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow so the tree observer stops calling
        // back into this view after detach.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!isOnce) {
            if (getVisibility() == VISIBLE) {
                startAnimation(mRotateAnimation);
            }
            isOnce = true;
        }
    }

    private void startRound() {
        startAnimation(mRotateAnimation);
    }

    private void stopRound() {
        clearAnimation();
    }
}
