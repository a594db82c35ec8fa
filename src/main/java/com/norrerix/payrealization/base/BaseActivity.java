/*
 * Base for the app's screens. onCreate is fixed: it sets up the window, registers with the event
 * bus, then calls initViews, initBasic and initListener in that order, so any setContentView call
 * must come from these hooks. The lifecycle is tracked in activityLifecycleState, so bus events
 * reach onEventMessageOnce only while the screen is resumed, and consecutive repeats of one code
 * are dropped. It also offers a shared loading dialog and helpers that adjust optional title-bar
 * and status-bar views, skipping any view the layout lacks.
 */
package com.norrerix.payrealization.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.event.EventBusUtil;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.util.StatusBarUtil;
import com.norrerix.payrealization.view.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected LoadingDialog mDialog;

    public abstract void initViews();

    public abstract void initBasic();

    public abstract void initListener();

    /**
     * activity 生命周期
     */
    private static final int ACTIVITY_CREATED = 0;
    private static final int ACTIVITY_STARTED = 1;
    private static final int ACTIVITY_RESUMED = 2;
    private static final int ACTIVITY_PAUSED = 3;
    private static final int ACTIVITY_STOPED = 4;
    private static final int ACTIVITY_DESTROYED = 5;

    /**
     * Stays -1 until onCreate finishes; only ACTIVITY_RESUMED is checked, and the other values are
     * just recorded.
     */
    private int activityLifecycleState = -1;

    /**
     * Code of the last delivered event; one value covers all codes, so it suppresses only a repeat
     * of the event just before.
     */
    private int eventCode = -1;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        setTranslucentStatus(true);
        setDarkStatusIcon(false);
        EventBusUtil.register(this);
        initViews();
        initBasic();
        initListener();
        activityLifecycleState = ACTIVITY_CREATED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityLifecycleState = ACTIVITY_RESUMED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLifecycleState = ACTIVITY_PAUSED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityLifecycleState = ACTIVITY_STARTED;
    }


    @Override
    protected void onStop() {
        super.onStop();
        activityLifecycleState = ACTIVITY_STOPED;
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        fillStatusBar();
    }

    /**
     * 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActivityEvent(MessageEvent event) {
        // Events that arrive while the screen is not resumed are dropped, not queued, and they
        // leave eventCode unchanged.
        if (ACTIVITY_RESUMED != activityLifecycleState)
            return;
        int code = event.getCODE();
        // Example: codes 3, 3, 5, 3 deliver the first 3, then the 5, then the last 3. An event
        // whose own code is -1 always passes, because -1 matches the unset marker.
        if (-1 == eventCode || eventCode != code) {
            eventCode = code;
        } else {
            return;
        }
        // Both branches call onEventMessageOnce, so every code that passes the repeat check
        // reaches it.
        if (code == EventCode.NETWORK_OFF) {
            onEventMessageOnce(event);
        } else {
            onEventMessageOnce(event);
        }

    }

    public void onEventMessageOnce(MessageEvent event) {

    }


    public void showLoading(String msg) {
        // One dialog is reused until dismissLoading clears it. It is made non-cancelable on each
        // call, and show is skipped once the activity is finishing.
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
        }
        mDialog.setMessage(msg);
        mDialog.setCancelable(false);
        if (!isFinishing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void dismissLoading() {
        if (null != mDialog && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // one.
        mDialog = null;
    }


    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        EventBusUtil.unRegister(this);
        activityLifecycleState = ACTIVITY_DESTROYED;
    }

    /**
     * 填充状态栏
     */
    public void fillStatusBar() {
        ImageView iv_status_fill = (ImageView) findViewById(R.id.iv_status_fill);
        if (iv_status_fill != null) {
            iv_status_fill.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = iv_status_fill.getLayoutParams();
            // The window is made translucent in onCreate, so content draws under the status bar;
            // this placeholder is sized to the status bar height to fill that space.
            params.height = StatusBarUtil.getStatusBarHeight();
            iv_status_fill.setLayoutParams(params);
        }
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        ImageView iv_status_fill = (ImageView) findViewById(R.id.iv_status_fill);
        if (iv_status_fill != null) {
            iv_status_fill.setVisibility(View.GONE);
        }
    }

    public void setOrdinaryTitle(String title) {
        try {
            TextView text_title = (TextView) findViewById(R.id.tv_ordinary_title);
            if (null != text_title) {
                text_title.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrdinaryBack(boolean visible) {
        RelativeLayout rl_ordinary_back = (RelativeLayout) findViewById(R.id.rl_ordinary_back);
        if (null != rl_ordinary_back) {
            if (visible) {
                rl_ordinary_back.setVisibility(View.VISIBLE);
                rl_ordinary_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                rl_ordinary_back.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setNavigationColor(int color) {
        LinearLayout ll_base_navigation = (LinearLayout) findViewById(R.id.ll_base_navigation);
        if (null != ll_base_navigation) {
            // Takes a resource id, not a colour value, since it goes to setBackgroundResource.
            ll_base_navigation.setBackgroundResource(color);
        }
    }

    public void setRightTitle(String title, View.OnClickListener onclick, int icon) {
        LinearLayout ll_ordinary_right = (LinearLayout) findViewById(R.id.ll_ordinary_right);
        TextView tv_ordinary_right = (TextView) findViewById(R.id.tv_ordinary_right);
        ImageView iv_ordinary_right = (ImageView) findViewById(R.id.iv_ordinary_right);

        if (null != ll_ordinary_right) {
            ll_ordinary_right.setVisibility(View.VISIBLE);
            ll_ordinary_right.setOnClickListener(onclick);
        }
        // Text shows only when icon is -1 and title is non-empty; every other case hides the text
        // and shows the image with icon as its resource. The container is shown and given onclick
        // in all cases.
        if (-1 == icon && !TextUtils.isEmpty(title)) {
            if (null != tv_ordinary_right) {
                tv_ordinary_right.setVisibility(View.VISIBLE);
                tv_ordinary_right.setText(title);
            }
            if (null != iv_ordinary_right) {
                iv_ordinary_right.setVisibility(View.GONE);
            }
        } else {
            if (null != tv_ordinary_right) {
                tv_ordinary_right.setVisibility(View.GONE);
            }
            if (null != iv_ordinary_right) {
                iv_ordinary_right.setVisibility(View.VISIBLE);
                iv_ordinary_right.setImageResource(icon);
            }
        }
    }

    /**
     * 可见状态下设置状态栏的状态（字体变颜色）
     *
     * @param dark true 和 false
     */
    public void setDarkStatusIcon(boolean dark) {
        // Acts only on API 23 and above: true sets the light-status-bar flag so the icons turn
        // dark, and false clears it, as onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
