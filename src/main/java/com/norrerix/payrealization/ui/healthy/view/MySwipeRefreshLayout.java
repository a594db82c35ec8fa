/*
 * Keeps the refresh gesture from taking drags that are more sideways than vertical, leaving them
 * to child views; the choice is made on a move and held until the gesture ends.
 */
package com.norrerix.payrealization.ui.healthy.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float startY;
    private float startX;
    private boolean mIsVpDragger;
    private int mScaledTouchSlop;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
         // Only this constructor reads the slop; the one-argument constructor leaves it 0, so the
         // threshold below is just 60.
         mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged sideways, every later move returns false without
                // reaching super.
                if (mIsVpDragger) {
                    mIsVpDragger = true;
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // Sideways wins if it passes the slop plus 60 pixels or just exceeds the vertical
                // distance: dx 20 and dy 10 go to the children, while dx 5 and dy 30 go to super.
                if (distanceX > mScaledTouchSlop + 60 || distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
