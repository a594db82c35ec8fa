/*
 * Reports whether the scroll view is at its top or bottom, using getScrollY alone; only the
 * downward direction has an off switch.
 */
package com.obrinor.sdk.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可放进 PullToRefreshLayout 的 ScrollView：滚到顶时可下拉（可用 setCanPullDown 关掉），
 * 滚到底时可上拉。
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private boolean canPullDown = true;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	@Override
	public boolean canPullDown() {
		return canPullDown && getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child there is nothing to scroll, so pulling up is allowed.
		if (getChildCount() == 0) {
			return true;
		}
		// Example: child 2000 tall in an 800 view is at the bottom when scrollY ≥ 1200. A child
		// shorter than the view gives a negative bound, so this is then always true.
		return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
