/*
 * Adds timed auto-advance to BannerView. startPlay schedules a task on a single background thread
 * that runs one second after start and then every five seconds. Each run steps currentItem forward
 * with wrap-around and posts a message. The handler created in initBannerViewUI then moves the
 * ViewPager to currentItem on the handler's thread. stopPlay shuts the executor down.
 */
package com.obrinor.wristband.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideBannerView extends BannerView {

    /**
     * Seconds between page advances.
     */
    static final int TIME_INTERVAL = 5; // 时间间隔
    private ScheduledExecutorService scheduledExecutorService; // 定时任务，用于自动播放图片
    private Handler handler                      = null;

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
     * Needs an adapter with at least one item to be set first, because the task reads the adapter
     * length, viewPager and handler.
     */
    public void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
                TIME_INTERVAL, TimeUnit.SECONDS);
    }

    public void stopPlay() {
        if(scheduledExecutorService == null) {
            return;
        }
        // shutdown() stops later runs of the periodic task; a run already in progress finishes.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void initBannerViewUI() {
        super.initBannerViewUI();
        // Handler() binds to the Looper of the calling thread, so page changes happen on whichever
        // thread called setAdapter.
        handler = new MyHandler(this);
    }

    private class SlideShowTask implements Runnable {
        public void run() {
            synchronized (viewPager) {
                // Example: with 3 pages, currentItem 2 becomes (2+1)%3 = 0, wrapping to the first
                // page.
                currentItem = (currentItem + 1) % getAdapter().length();
                Message message = handler.obtainMessage();
                message.obj = currentItem;
                message.sendToTarget();
            }
        }
    }

    private static class MyHandler extends Handler {
        private SlideBannerView bannerView;

        public MyHandler(SlideBannerView bannerView) {
            this.bannerView = bannerView;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads currentItem when the message is handled rather than msg.obj, and runs on the
            // handler's thread, so the executor thread never touches the ViewPager.
            bannerView.viewPager.setCurrentItem(bannerView.currentItem);
        }
    }
}
