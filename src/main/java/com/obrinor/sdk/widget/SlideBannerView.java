/*
 * BannerView that advances its pager on its own every TIME_INTERVAL seconds. startPlay schedules
 * SlideShowTask on a background thread. Each run moves currentItem to the next index, wrapping
 * around, and posts a message. MyHandler applies that page to the view pager on the handler's
 * thread. initBannerViewUI creates the handler, so it must have run before the first tick.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideBannerView extends BannerView {

    //轮播间隔时间，单位：秒
    static final int TIME_INTERVAL = 5;

    private ScheduledExecutorService scheduledExecutorService;
    private Handler handler = null;


    public SlideBannerView(Context context) {
        this(context, null);
    }

    public SlideBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * 启动自动轮播
     */
    public void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes 1 second after start, then one every 5 seconds at a fixed rate.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播
     */
    public void stopPlay() {
        if (scheduledExecutorService == null) {
            return;
        }
        // shutdown stops further ticks; each call to startPlay builds a fresh executor.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void initBannerViewUI() {
        super.initBannerViewUI();
        handler = new MyHandler(this);
    }

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps to the first page: with 4 pages, item 3 becomes 0. An adapter length of 0
                // would throw ArithmeticException here.
                currentItem = (currentItem + 1) % getAdapter().length();
                Message msg = handler.obtainMessage();
                msg.obj = currentItem;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Static nested class, so the handler reaches the view only through its own field, not an
     * implicit outer reference.
     */
    private static class MyHandler extends Handler {
        private SlideBannerView bannerView;

        public MyHandler(SlideBannerView bannerView) {
            this.bannerView = bannerView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads currentItem when the message is handled, not msg.obj, so the page shown is the
            // latest value.
            bannerView.viewPager.setCurrentItem(bannerView.currentItem);
        }
    }
}
