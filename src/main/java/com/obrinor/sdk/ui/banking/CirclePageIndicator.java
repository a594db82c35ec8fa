/*
 * Draws one dot per adapter page and fills the current page's dot. It tracks the page by
 * registering itself as the ViewPager's page-change listener. setViewPager moves that registration
 * off any previous pager and reads the current item. onPageSelected updates currentPage and
 * redraws. Every callback is then passed on to the optional listener. The dot count is read from
 * the adapter on each draw, so adapter changes show after the next redraw.
 */
package com.obrinor.sdk.ui.banking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 类描述：BannerView 底部的圆点指示器，一页一个点，当前页的点实心高亮。
 * 它自己监听 ViewPager 的翻页，并把翻页事件转给 setOnPageChangeListener 设置的监听。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
        pagePaint.setColor(Color.argb(0x88, 0xFF, 0xFF, 0xFF));
        currentPaint.setColor(Color.WHITE);
    }

    /**
     * 绑定 ViewPager（须已设置 Adapter）
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so this listener is never added twice.
        if (viewPager == view) {
            return;
        }
        // Detach from the old pager so its page changes no longer move this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // 半径取高度的 1/4，点间距为 3 个半径，整排水平居中
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Example: height 40, width 300, 3 pages gives radius 10, gap 30 and startX = (300 - 60) /
        // 2 = 120, so the dot centers are 120, 150 and 180.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + gap * i, cy, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    /**
     * Forwarded only; the dots do not follow partial scroll offsets.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage changes only here, so the filled dot moves when a page is selected, not
        // while dragging.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
