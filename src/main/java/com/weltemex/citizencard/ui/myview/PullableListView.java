/*
 * The SDK's pullable ListView, with a setPullLoadEnable method of the same name as
 * PullableGridView's. Callers can therefore switch load-more on or off the same way on either
 * widget.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放进 PullToRefreshLayout 的 ListView；setPullLoadEnable(false) 关掉上拉加载
 */
public class PullableListView extends com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView
        implements PullChecker {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullLoadEnable(boolean enable) {
        // Delegates to the SDK list's own switch for pulling up.
        setCanPullUp(enable);
    }
}
