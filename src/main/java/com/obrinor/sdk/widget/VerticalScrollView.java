/*
 * A ScrollView that takes over a touch gesture only when it moves clearly more vertically than
 * horizontally, leaving sideways drags to its children. The down position is stored, and each move
 * is compared against it to decide interception.
 */
package com.obrinor.sdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float mDownPosX = 0;
    private float mDownPosY = 0;
    /**
     * Set on every move and reset on up; nothing else in this class reads it.
     */
    private Boolean isVertical = null;
    
    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
	public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mDownPosX = x;
          mDownPosY = y;
          break;
          
        case MotionEvent.ACTION_MOVE:
        	final float dx = x - mDownPosX;
        	final float dy = y - mDownPosY;
        	final float absDx = Math.abs(dx);
            // 竖直位移比水平位移多出 5 以上时拦截
            if (Math.abs(dy) - absDx > 5) {
            	isVertical = true;
            } else {
            	isVertical = false;
            }
            // Move events return here directly, so the superclass intercept logic never sees them.
            return isVertical;
          
        case MotionEvent.ACTION_UP:
          isVertical = false;
          break;
          
        case MotionEvent.ACTION_CANCEL:
          break;
        }
        // Down, up and cancel events still go through the normal ScrollView interception.
        return super.onInterceptTouchEvent(ev);
      }
    
}
