/*
 * Subclasses the parent pullable list only to give it a name in this package for use inside
 * PullToRefreshLayout. Each constructor passes its arguments to the matching parent constructor.
 */
package com.zenrelia.framework.android.widget.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

/**
 * 放进 widget.pulltorefresh.PullToRefreshLayout 的 ListView（setCanPullDown / setCanPullUp 分别关掉两个方向）
 */
public class ListView extends PullableListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
