/*
 * Base activity whose onCreate removes the title bar, locks portrait unless a subclass opts out,
 * builds a FrameworkContextTwyWrapper and tints the status bar with the color from
 * getStatusBarTintResource. Handler access, loading dialogs and toasts are forwarded to that
 * wrapper, so they work only after onCreate has created it. runToThreadPool shows the loading
 * dialog and gives the wrapper a Runnable that submits the action to a fixed thread pool shared by
 * every instance of this class and its subclasses. onDestroy hides the loading dialog before the
 * activity is torn down.
 */
package com.zenrelia.framework.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenrelia.framework.android.context.FrameworkContext;
import com.zenrelia.framework.android.context.FrameworkContextTwyWrapper;
import com.obrinor.sdk.systembartint.SystemBarTintManager;
import com.zenrelia.framework.android.util.ThreadPoolAdapter;
import com.obrinor.wristband.R;

import java.util.concurrent.ExecutorService;

/**
 * 基础的activity
 */
public abstract class AbstractBaseActivity extends Activity implements
        FrameworkContext {
    /**
     * Static, so one pool from ThreadPoolAdapter serves every activity derived from this class and
     * outlives any single activity.
     */
    protected static final ExecutorService threadPool = ThreadPoolAdapter
            .getFixedThreadPool();

    protected FrameworkContextTwyWrapper contextWrapper;
    /**
     * This activity as the wrapper reports it, cast to this type; null until onCreate assigns it.
     */
    protected AbstractBaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so the title removal and
        // the orientation request come ahead of super.onCreate.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isScreenOrientationPortrait()) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        // Created after super.onCreate; every delegating method below goes through this field, so
        // calling one before this line throws a NullPointerException.
        this.contextWrapper = new FrameworkContextTwyWrapper(this);
        mContext = (AbstractBaseActivity) contextWrapper.getContext();

        // 状态栏颜色
        if (getStatusBarTintResource() != null) {
            // Reached only when getStatusBarTintResource returns a color; FLAG_TRANSLUCENT_STATUS
            // exists only from API 19, so older versions skip it but still create the tint
            // manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android4.4
                // 设置状态栏透明
                setTranslucentStatus(true);
            }

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 打开状态栏view渲染
            tintManager.setStatusBarTintEnabled(true);
            // 设置颜色
            tintManager.setStatusBarTintResource(getStatusBarTintResource());
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the wrapper and the window still exist.
        hidenLoadding();
        super.onDestroy();
    }

    /**
     * 设置或清除状态栏透明标志
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent bit, and AND with its complement clears only that bit, leaving
        // the other window flags as they were; the change takes effect only through setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 状态栏颜色
     */
    protected Integer getStatusBarTintResource() {
        // 颜色
        return R.color.twy_top_title_color;
    }

    /**
     * 子线程中调用UI线程
     *
     * @param action action
     */
    public void runToHandler(Runnable action) {
        // Returns at once; the action runs later on the thread of the wrapper's Handler.
        this.getHandler().post(action);
    }

    protected void setRootViewBackgroundColor(int color) {
        this.getRootView().setBackgroundColor(color);
    }

    protected View getRootView() {
        // The first child of the android.R.id.content frame is the root of the layout given to
        // setContentView; with no content view set it is null and setRootViewBackgroundColor
        // throws.
        ViewGroup contentViewGroup = (ViewGroup) super
                .findViewById(android.R.id.content);
        return contentViewGroup.getChildAt(0);
    }

    @Override
    public Handler getHandler() {
        return this.contextWrapper.getHandler();
    }

    @Override
    public Activity getContext() {
        return this.contextWrapper.getContext();
    }

    @Override
    public void showLoadding(String msg) {
        this.contextWrapper.showLoadding(msg);
    }

    @Override
    public void showLoadding(String msg, DialogInterface.OnCancelListener cancelListener,
                             Runnable cancelAction) {
        this.contextWrapper.showLoadding(msg, cancelListener, cancelAction);
    }

    @Override
    public void hidenLoadding() {
        this.contextWrapper.hidenLoadding();
    }

    @Override
    public void showToastMessage(String msg) {
        this.contextWrapper.showToastMessage(msg);
    }

    @Override
    public void showToastMessage(String msg, int duration) {
        this.contextWrapper.showToastMessage(msg, duration);
    }

    /**
     * 使用线程池模式执行，并且显示进度框，
     */
    protected void runToThreadPool(String msg, final Runnable action) {
        runToThreadPool(msg, action, null);
    }

    /**
     * 使用线程池模式执行，并且显示进度框，
     */
    protected void runToThreadPool(String msg, final Runnable action,
                                   DialogInterface.OnCancelListener cancelListener) {
        // The action is not run here: it is submitted to the pool only when the wrapper runs the
        // Runnable passed as its third argument, and it then runs off the UI thread, so UI updates
        // from it go through runToHandler.
        this.showLoadding(msg, cancelListener, new Runnable() {
            @Override
            public void run() {
                threadPool.execute(action);
            }
        });
    }

    /**
     * 是否强制竖屏
     */
    protected boolean isScreenOrientationPortrait() {
        // Subclasses return false to keep the orientation chosen by the system; onCreate reads
        // this before super.onCreate, so an override must not depend on state set up there.
        return true;
    }
}
