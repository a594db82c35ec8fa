/*
 * A ScrollView that takes a touch gesture only when it moves clearly more vertically than
 * horizontally, leaving mostly horizontal drags to its children. The press position stored on the
 * down event is the reference for every later move of the same gesture.
 */
package com.norrerix.zhihui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    /** 按下的x坐标 */
    private float downX = 0;
    /** 按下的y坐标 */
    private float downY = 0;

    /**
     * Null until the first move event of the view's life.
     */
    private Boolean intercepting = null;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 竖直方向的位移比水平方向大出5以上时拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down still falls through to super so ScrollView keeps its own tracking state.
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDtX = Math.abs(moveX - downX);
                float xDtY = Math.abs(moveY - downY);
                // Example: 3 px right and 10 px down gives 10 − 3 = 7 > 5, so the scroll view
                // takes the gesture; 8 right and 10 down gives 2, and the child keeps it. Up and
                // cancel fall through to ScrollView.
                intercepting = xDtY - xDtX > 5;
                return intercepting;
        }

        return super.onInterceptTouchEvent(event);
    }
}
