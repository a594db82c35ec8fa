/*
 * Gives support-library fragment activities the same startup as AbstractBaseActivity: onCreate
 * drops the title bar, locks portrait unless overridden, creates the FrameworkContextTwyWrapper
 * and tints the status bar. Handler, loading-dialog and toast calls are forwarded to the wrapper
 * and need onCreate to have run first. AbstractTitleFragment casts its host activity to this
 * class. Unlike AbstractBaseActivity it has no thread pool, no root-view helpers and no onDestroy
 * that hides the dialog.
 */
package com.zenrelia.framework.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zenrelia.framework.android.context.FrameworkContext;
import com.zenrelia.framework.android.context.FrameworkContextTwyWrapper;
import com.obrinor.sdk.systembartint.SystemBarTintManager;
import com.obrinor.wristband.R;

/**
 * 支持碎片的activity
 */
@SuppressLint("NewApi")
public abstract class AbstractFragmentActivity extends FragmentActivity
        implements FrameworkContext {

    protected FrameworkContextTwyWrapper contextWrapper;
    /**
     * This activity as the wrapper reports it; null until onCreate assigns it.
     */
    protected AbstractFragmentActivity mContext;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because requestWindowFeature fails once content has
        // been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isScreenOrientationPortrait()) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Every delegating method above reads this field, so they throw a NullPointerException if
        // called before this assignment.
        this.contextWrapper = new FrameworkContextTwyWrapper(this);
        mContext = (AbstractFragmentActivity) contextWrapper.getContext();

        // 状态栏颜色
        if (getStatusBarTintResource() != null) {
            // Skipped entirely when getStatusBarTintResource returns null; the translucent flag is
            // set only on API 19 and above, where FLAG_TRANSLUCENT_STATUS exists.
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

    /**
     * 设置或清除状态栏透明标志
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent bit, AND with its complement clears only that bit;
        // setAttributes applies the change.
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
     * 是否强制竖屏
     */
    protected boolean isScreenOrientationPortrait() {
        // Read before super.onCreate; returning false leaves the orientation to the system.
        return true;
    }
}
