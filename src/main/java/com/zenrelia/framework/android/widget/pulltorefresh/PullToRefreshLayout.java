/*
 * Wraps the parent pull-to-refresh layout so callers deal only with this package's listener and
 * result types. setOnRefreshListener adapts the listener and passes this instance on, and
 * refreshFinish turns the enum into the parent's integer code.
 */
package com.zenrelia.framework.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的容器（沿用 com.obrinor.sdk 的实现），结果用 PullToRefreshResult 表示，
 * 回调里交出本类。内容控件用 widget.pulltorefresh.view.ListView。
 */
public class PullToRefreshLayout extends com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout {

    public enum PullToRefreshResult {
        SUCCEED, FAIL
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An overload, not an override: the parameter type differs from the parent's setter.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout layout) {
                // Hands over this wrapper instead of the parent-typed argument, so listeners
                // receive the subclass.
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout.this);
            }
        });
    }

    /** 刷新结束：显示结果后收起顶部提示条 */
    public void refreshFinish(PullToRefreshResult result) {
        // FAIL gives 1 and SUCCEED gives 0. A null result also gives 0 and finishes as a success.
        refreshFinish(result == PullToRefreshResult.FAIL ? 1 : 0);
    }

    /**
     * 刷新和加载的回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
