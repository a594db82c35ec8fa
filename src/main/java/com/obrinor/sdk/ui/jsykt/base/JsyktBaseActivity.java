/*
 * Base screen for the app's activities. The final onCreate runs the subclass's initActivity first.
 * Unless the tint resource is null, it then makes the status bar translucent on API 19+, tints it
 * and makes the content root fit system windows. Loading dialogs, toasts, the handler and the
 * context are all forwarded to a BaseUiHost built over this activity. onStop and onResume share
 * the static isFromBackground flag, so coming back from the background to any screen not on the
 * exempt list opens the gesture password screen.
 */
package com.obrinor.sdk.ui.jsykt.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.systembartint.SystemBarTintManager;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.jsykt.JsyktMainActivity;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.mine.setting.ShoushiPassowrdActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuDetailActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuListActivity;
import com.obrinor.sdk.ui.wisdom.YTMycardActivity;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.ui.BaseUiHost;
import com.obrinor.ui.UiHost;

import java.util.List;

public abstract class JsyktBaseActivity extends FragmentActivity implements UiHost {

	/**
	 * Set to this in onCreate before initActivity runs, so subclasses can already use it there.
	 */
	protected JsyktBaseActivity context;

	/**
	 * Simple class name; needShoushi matches it against the exempt list, so renaming a subclass
	 * changes whether it asks for the gesture password.
	 */
	protected String TAG = this.getClass().getSimpleName();

	protected String ABSOLUTE_TAG = this.getClass().getName();

	/**
	 * Built in onCreate; every UiHost method below delegates to it, so none of them may be called
	 * before onCreate.
	 */
	protected UiHost contextWrapper;

	private Handler mHandler = new Handler();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contextWrapper = new BaseUiHost(this.context);
		// Runs before the tint setup so the layout is in place. The root used by
		// setFitsSystemWindows is the first child of android.R.id.content, which exists only if
		// initActivity set a content view.
		initActivity(savedInstanceState);
		// Subclasses return null to keep the plain status bar; the default returns the title
		// colour.
		if (getStatusBarTintResource() != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(getStatusBarTintResource());

			setFitsSystemWindows(true);
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog still showing before the window goes away.
		hidenLoadding();
		super.onDestroy();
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

	protected Integer getStatusBarTintResource() {
		return R.color.yt_base_title_color;
	}

	/**
	 * 初始化UI
	 */
	protected abstract void initActivity(Bundle savedInstanceState);

	/**
	 * 获取当前根视图
	 */
	protected View getCurrentRootView() {
		ViewGroup view = (ViewGroup) super.findViewById(android.R.id.content);
		// Null when no content view has been set yet, which setFitsSystemWindows checks for.
		View root = view.getChildAt(0);
		return root;
	}

	private void setFitsSystemWindows(boolean fits) {
		View root = getCurrentRootView();
		if (root != null) {
			root.setFitsSystemWindows(fits);
		}
	}

	/**
	 * 监听器
	 */
	protected abstract void setListenner();

	/**
	 * 初始化视图
	 */
	protected abstract void setUpViews();

	/**
	 * 初始化数据
	 */
	protected abstract void setUpDatas();

	@Override
	public Handler getHandler() {
		return contextWrapper.getHandler();
	}

	@Override
	public Context getContext() {
		return contextWrapper.getContext();
	}

	/**
	 * 显示进度条
	 */
	@Override
	public void showLoadding(String msg) {
		contextWrapper.showLoadding(msg);
	}

	@Override
	public void showLoadding(String msg, DialogInterface.OnCancelListener cancelListener, final Runnable loaddingTimeOutRunnable) {
		contextWrapper.showLoadding(msg, cancelListener, loaddingTimeOutRunnable);
	}

	/**
	 * 隐藏进度条
	 */
	@Override
	public void hidenLoadding() {
		contextWrapper.hidenLoadding();

	}

	/**
	 * 显示吐出消息框
	 */
	@Override
	public void showToastMessage(String msg) {
		// Each toast shown with the default length is logged under the toast-content tag; the
		// overload with a length is not logged.
		YTLogUtil.Log.i("toast-content", msg);
		contextWrapper.showToastMessage(msg);
	}

	@Override
	public void showToastMessage(String msg, int length) {
		contextWrapper.showToastMessage(msg, length);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Set only when the whole app has left the foreground, not when moving between its own
		// screens; the flag is static, so the next resumed screen of any subclass sees it.
		if (!isAppOnForeground()) {
			isFromBackground = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a screen that needs the gesture password clears the flag; exempt screens leave it
		// set, so the prompt waits for the next non-exempt screen.
		if (needShoushi() && isFromBackground) {
			isFromBackground = false;
			YTUserInfoPref pref = YTUserInfoPref.getInstance(getContext());
			// The prompt opens only for a member with a non-empty member code, a stored gesture
			// password and the gesture switch on; otherwise the flag is simply cleared.
			if (!TextUtils.isEmpty(pref.getMemberCode()) && pref.getShoushiPassword() != null
					&& YTUserInfoPref.getInstance(this.context).getShoushiOnOff()) {
				Intent intent = new Intent(this, ShoushiPassowrdActivity.class);
				// Extras read by ShoushiPassowrdActivity; this prompt sends operation 2 and an
				// empty action.
				intent.putExtra("operation", 2);
				intent.putExtra("action", "");
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns true only if a process named after this package has IMPORTANCE_FOREGROUND; a null
	 * process list counts as background, so onStop then sets the flag.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static boolean isFromBackground = false;

	/**
	 * Simple class names exempt from the prompt; "MainActivity" is a literal, so only a class with
	 * exactly that simple name matches it.
	 */
	private static String[] noShoushis = new String[] { "MainActivity", WebViewActivity.class.getSimpleName(),
			YTWangdianShanghuListActivity.class.getSimpleName(), YTWangdianShanghuDetailActivity.class.getSimpleName(),
			YTMycardActivity.class.getSimpleName(), YTMineBalanceActivity.class.getSimpleName() };

	private boolean needShoushi() {
		for (String str : noShoushis) {
			if (str.equals(TAG)) {
				return false;
			}
		}
		return true;

	}

	/**
	 * 跳转到主页
	 */
	public void intentToJsyktMainActivity(Context context) {
		Intent intent = new Intent(context, JsyktMainActivity.class);
		// With CLEAR_TOP an existing main screen in the task is brought forward and the activities
		// above it are finished; NEW_TASK lets a non-activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
