/*
 * Base for the SDK's activities that fixes the startup order and the shared behaviour. onCreate is
 * final: it stores the activity as context, runs the subclass's initActivity, tints the status
 * bar, then registers a receiver for push broadcasts addressed to this class's full name, which
 * onDestroy unregisters. A static flag set in onStop when the app leaves the foreground makes the
 * next resumed, non-excluded activity open the gesture-password screen for a logged-in user who
 * has it switched on. Toasts, progress dialogs, activity starts and the handler go through an
 * inner wrapper. A push received in the foreground shows a non-cancelable dialog that exits and
 * restarts the main activity.
 */
package com.obrinor.sdk.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.systembartint.SystemBarTintManager;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.mine.setting.ShoushiPassowrdActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuDetailActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuListActivity;
import com.obrinor.sdk.ui.wisdom.YTMycardActivity;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTConfig;
import com.obrinor.sdk.widget.CommonRepeatDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activity基类
 */
public abstract class YTBaseActivity extends FragmentActivity implements ObrinorAbstractSupport {

    /**
     * Simple class names compared with TAG in needShoushi; a resumed activity whose simple name is
     * listed never triggers the gesture-password screen.
     */
    private static String[] noShoushis = {"MainActivity", WebViewActivity.class.getSimpleName(),
            YTWangdianShanghuListActivity.class.getSimpleName(),
            YTWangdianShanghuDetailActivity.class.getSimpleName(),
            YTMycardActivity.class.getSimpleName(), YTMineBalanceActivity.class.getSimpleName()};
    /**
     * The receiver refers back to this activity only through a weak reference.
     */
    private final PushBroadcastReceiver pBroadcastReceiver =
            new PushBroadcastReceiver(this);
    /**
     * Simple name of the runtime subclass, matched against noShoushis.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Fully qualified runtime class name; used as the prefix of the push action, so each activity
     * class listens on its own action string.
     */
    protected String ABSOLUTE_TAG = getClass().getName();
    /**
     * Static, so one value is shared by every activity. It is set when any activity stops with the
     * app in the background and cleared by the first resumed activity that performs the gesture
     * check.
     */
    public static boolean isFromBackground;
    /**
     * Assigned at the start of onCreate; before that it is null, and so is the wrapper's
     * getContext.
     */
    protected YTBaseActivity context;
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; getHandler
     * hands it out.
     */
    private Handler mHandler = new Handler();
    private MyAbstractObrinorWrapper obrinorWrapper =
            new MyAbstractObrinorWrapper();
    /**
     * Set only through hereInMainActivity and read once in onCreate, so the call must happen
     * inside initActivity to skip the tinting.
     */
    private boolean isMainActivity = false;

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // initActivity runs before tinting because setFitsSystemWindows works on the first child
        // of the content view, which exists only after the subclass has set its layout.
        initActivity(savedInstanceState);

        if (!isMainActivity) {
            // A subclass that returns null from getStatusBarTintResource skips the whole tint
            // setup; the translucent status flag is set only on KitKat and later.
            if (getStatusBarTintResource() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setTranslucentStatus(true);
                }
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                // tintResource color.
                tintManager.setStatusBarTintResource(getStatusBarTintResource());
                // Apply the number of statusbar to fill the window margin.
                setFitsSystemWindows(true);
            }
        }

        // Registered last and unregistered in onDestroy; the filter matches only this activity
        // class's own action.
        registerPushReceiver(this);
    }

    /**
     * 暂时默认是黑色字体.
     */
    protected void showDefaultStatus() {
        // Above API 23 the translucent flag is cleared and the window draws its own bar background
        // with dark status icons. On API 21 and later the bar colour is then set to the main title
        // colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow()
                    .setStatusBarColor(getResources().getColor(R.color.yt_main_title_color));
        }
    }

    @Override protected void onDestroy() {
        // Any progress dialog shown through the wrapper is closed, and the push receiver removed,
        // before the activity is torn down.
        dismissProgressDialog();
        unRegisterPushReceiver(this);
        super.onDestroy();
    }

    /**
     * 初始化性操作<br/>
     * 例如：初始化数据，初始化控件等
     */
    protected abstract void initActivity(Bundle savedInstanceState);

    /**
     * 初始化视图控件
     */
    protected abstract void setUpViews();

    /**
     * 给控件设置监听
     */
    protected abstract void setListenner();

    /**
     * 初始化数据
     */
    protected abstract void setUpDatas();

    /**
     * Must be called from initActivity; a later call no longer affects the tinting done in
     * onCreate.
     */
    public void hereInMainActivity() {
        isMainActivity = true;
    }

    @TargetApi(19) private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // The window attributes are edited and reapplied, so only the translucent-status bit
        // changes: true sets it, false clears it, and the other flags stay as they were.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setFitsSystemWindows(boolean fitSystemWindow) {
        View contentView = getCurrentRootView();
        if (contentView != null) {
            contentView.setFitsSystemWindows(fitSystemWindow);
        }
    }

    /**
     * Returns the root of the layout the subclass set, or null when no layout has been set;
     * setFitsSystemWindows checks for that null.
     */
    protected View getCurrentRootView() {
        // setFitsSystemWindows only works with the direct rootview
        return ((ViewGroup) super.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Default tint colour; override it to change the colour, or return null to turn tinting off.
     */
    protected Integer getStatusBarTintResource() {
        return R.color.yt_base_title_color;
    }

    /**
     * This and the following interface methods all forward to obrinorWrapper, which gets its
     * handler, context and toast from the inner class below.
     */
    @Override public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        obrinorWrapper.startActivity(clazz, bundle);
    }

    @Override public void startActivitywithnoBundle(Class<? extends Activity> clazz) {
        obrinorWrapper.startActivitywithnoBundle(clazz);
    }

    @Override public void showToastLong(String msg) {
        obrinorWrapper.showToastLong(msg);
    }

    @Override public void showToastShort(String msg) {
        obrinorWrapper.showToastShort(msg);
    }

    @Override public void showProgressDialog() {
        obrinorWrapper.showProgressDialog();
    }

    @Override public void dismissProgressDialog() {
        obrinorWrapper.dismissProgressDialog();
    }

    @Override public Handler getHandler() {
        return obrinorWrapper.getHandler();
    }

    @Override public Context getContext() {
        return obrinorWrapper.getContext();
    }

    /**
     * Supplies this activity's handler and context to AbstractObrinorWrapper, and keeps the last
     * toast it made so onStop can cancel it.
     */
    private class MyAbstractObrinorWrapper extends AbstractObrinorWrapper {
        public Toast toast;

        @Override public Handler getHandler() {
            return mHandler;
        }

        @Override public Context getContext() {
            return context;
        }

        @SuppressLint("ShowToast") @Override public Toast getToast() {
            // Each request cancels the previous toast and builds a new, empty, long toast, so at
            // most one toast from this wrapper is current.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);
            return toast;
        }
    }

    @Override protected void onStop() {
        super.onStop();

        // Moving between screens of the app keeps its process in the foreground, so only leaving
        // the app sets the flag.
        if (!isAppOnForeground()) {
            isFromBackground = true;
        }

        // Cancels a toast that is still showing, so it does not stay on screen after the activity
        // stops.
        if (obrinorWrapper.toast != null) {
            obrinorWrapper.toast.cancel();
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // An excluded activity leaves the flag set, so the check waits for the next non-excluded
        // activity to resume. The flag is cleared before the login checks, so one return from the
        // background triggers at most one check.
        if (isFromBackground && needShoushi()) {
            isFromBackground = false;

            YTUserInfoPref userPref = YTUserInfoPref.getInstance(this.getContext());
            // The screen opens only when a member code is stored, a gesture password exists and
            // the gesture switch is on; "operation" 2 and an empty "action" are passed as extras.
            if (!TextUtils.isEmpty(userPref.getMemberCode())
                    && userPref.getShoushiPassword() != null
                    && YTUserInfoPref.getInstance(context).getShoushiOnOff()) {
                Intent intentShoushi = new Intent(this, ShoushiPassowrdActivity.class);
                intentShoushi.putExtra("operation", 2);
                intentShoushi.putExtra("action", "");
                startActivity(intentShoushi);
            }
        }
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager =
                (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // Only the process named exactly like the package counts, and it must have foreground
        // importance; a null process list is treated as background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean needShoushi() {
        // Linear search of noShoushis for this class's simple name.
        for (String name : noShoushis) {
            if (name.equals(TAG)) {
                return false;
            }
        }

        return true;
    }

    private void registerPushReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // The action is the full class name followed by YTConfig.PUSH_BROADCAST_RECEIVER_ACTION,
        // so a sender must target one activity class.
        filter.addAction(ABSOLUTE_TAG + YTConfig.PUSH_BROADCAST_RECEIVER_ACTION);
        context.registerReceiver(pBroadcastReceiver, filter);
    }

    private void unRegisterPushReceiver(Context context) {
        context.unregisterReceiver(pBroadcastReceiver);
    }

    private void showLoginTimeOutDialog(String title, String msg) {
        // Confirming sends the exit broadcast and then starts the main activity. The dialog cannot
        // be dismissed by back or by an outside touch.
        CommonRepeatDialog dialog = new CommonRepeatDialog(context, new View.OnClickListener() {

            @Override public void onClick(View v) {
                YTAppUtil.sendBroadcastExit(context);
                YTAppUtil.startMainActivity(context);
            }
        }, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(title, msg, "确认", "");
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Static nested class holding only a weak reference, so it does not keep the activity alive;
     * once the activity is collected, broadcasts are ignored.
     */
    private static class PushBroadcastReceiver extends BroadcastReceiver {

        private WeakReference<YTBaseActivity> activityReference;

        public PushBroadcastReceiver(YTBaseActivity activity) {
            this.activityReference = new WeakReference<YTBaseActivity>(activity);
        }

        @Override public void onReceive(Context context, Intent intent) {
            YTBaseActivity activity = activityReference.get();
            if (null != activity) {
                // Broadcasts that arrive while the app is in the background are dropped, not kept
                // for later.
                if (activity.isAppOnForeground()) {
                    String msg = intent.getStringExtra(YTConfig.PUSH_MSG);
                    activity.showLoginTimeOutDialog(intent.getStringExtra(YTConfig.PUSH_TITLE), msg);
                }
            }
        }
    }
}
