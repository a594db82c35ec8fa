/*
 * Tells a pull container whether the list is at either end. Each check first honours its switch,
 * then treats an empty adapter or no laid-out rows as pullable. Otherwise it compares the first or
 * last visible row's edge with the padding.
 */
package com.obrinor.sdk.widget.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可放进 PullToRefreshLayout 的 ListView：列表滚到顶时可下拉，滚到底时可上拉；
 * 空列表两头都可拉。两个方向可分别用 setCanPullDown / setCanPullUp 关掉。
 */
public class PullableListView extends ListView implements Pullable {

	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	@Override
	public boolean canPullDown() {
		if (!canPullDown) {
			return false;
		}
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		// First row visible and its top not above the top padding means the list is scrolled fully
		// up.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (!canPullUp) {
			return false;
		}
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		// The last adapter item must be visible, and its bottom must fit inside the height minus
		// the bottom padding.
		return getLastVisiblePosition() == getCount() - 1
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
