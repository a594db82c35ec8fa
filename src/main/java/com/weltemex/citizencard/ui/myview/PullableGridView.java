/*
 * A GridView that tells the pull-to-refresh layout whether a pull may start. A pull down needs the
 * first row fully at the top edge. A pull up needs loading enabled and the last item fully shown
 * at the bottom edge. An empty or not yet laid-out grid allows both.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obrinor.sdk.widget.pulltorefresh.pullableview.Pullable;

/**
 * 放进 PullToRefreshLayout 的 GridView：滚到顶可下拉，滚到底可上拉（空表两头都可拉）；
 * setPullLoadEnable(false) 关掉上拉加载
 */
public class PullableGridView extends GridView implements Pullable, PullChecker {

    private boolean pullLoadEnable = true;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    @Override
    public boolean canPullDown() {
        // With no items or no laid-out children there is nothing to scroll, so a pull down is
        // allowed.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // Padding is counted. For example, with paddingTop 8, a first row whose top is at 8 allows
        // the pull; after scrolling 5 px its top is at 3 and the pull is refused.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!pullLoadEnable) {
            return false;
        }
        // Only reached when loading is enabled; an empty grid then allows a pull up.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // Both the last adapter position must be showing and its bottom must lie within the bottom
        // padding, so a partly shown last row refuses the pull.
        return getLastVisiblePosition() == getCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
