/*
 * A ScrollView that tells a pull-to-refresh container when a pull is allowed. Pulling down is
 * allowed only at the very top and pulling up only at the very bottom, each gated by its own flag,
 * and both flags start off. It also declines to intercept touches unless the gesture detector
 * judges the scroll to be mainly vertical.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可上拉/下拉的ScrollView，只在纵向滑动时拦截触摸事件
 */
public class MyScrollView extends ScrollView implements PullChecker{

	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	private boolean Bottom = false;
	private boolean myRefresh = false;
	
	/* 设定是否允许滑动到底部刷新
	 * @param true 为允许 false 为禁止
	 */
	public void setPullLoadEnable(boolean enable) {
		Bottom = enable;
	}
	
	/* 设定是否允许滑动到顶部刷新
	 * @param true 允许 false 禁止
	 */
	public void setRefreshEnable(boolean enable) {
		myRefresh = enable;
	}
	
	/* 识别滑动手势类
	 */
	private GestureDetector mGestureDetector;
	
	/* 监听该手势行为
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// For example, distanceY 12 against distanceX 5 counts as vertical, while equal values
			// count as horizontal.
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				return true;
			}
			return false;
		}
	}
	
	// Return false if we're scrolling in the x direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector is only given events when the ScrollView itself
        // would intercept them.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

	@Override
	public boolean canPullDown() {
		if (myRefresh == false)
			return false;
		if (getScrollY() == 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean canPullUp() {
		if(Bottom == false) 
			return false;
		// The bottom is reached when scrollY is at least the child's height minus this view's
		// height. For example, a 1500 child in a 1000 view is at the bottom from 500. This reads
		// the single child at index 0.
		if(getScrollY() >= getChildAt(0).getHeight() - this.getMeasuredHeight())  
			return true;
		else
			return false;
	}
}
