/*
 * Application subclass that sets up app-wide services once per process. MultiDex is installed in
 * attachBaseContext, before onCreate runs. onCreate stores the instance in a static field, then
 * starts push registration, the map SDK, the wristband driver registry, the image loader, another
 * initializer, the native library and the bracelet entry point. The static directory helpers read
 * that field, so they only work after onCreate has set it.
 */
package com.obrinor.njcitizencard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.obrinor.sdk.base.YTBaseActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.umeng.UmengControl;
import com.obrinor.sdk.utils.umeng.ObrinorPushIntentService;
import com.obrinor.sdk.wristband.NJCitizenBaseDriver;
import com.obrinor.wristband.wrapper.DriverManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目的Application
 */
public class ObrinorCitizenCardApplication extends Application {

	protected static final String TAG = ObrinorCitizenCardApplication.class
			.getSimpleName();

	/**
	 * Assigned in onCreate; until then the static directory helpers would dereference null.
	 */
	private static ObrinorCitizenCardApplication instance;

	/** 一个流程里打开的页面（如找回密码、转账），流程结束时一起关闭 */
	public List<YTBaseActivity> activities = new ArrayList<YTBaseActivity>();

	/** 应用的文件目录 */
	public static File getApplicationBaseFileDir() {
		return instance.getFilesDir();
	}

	/** 应用文件目录下名为 name 的子目录，不存在时创建 */
	public static File getApplicationFileDir(String name) {
		File dir = new File(instance.getFilesDir(), name);
		// mkdirs also creates missing parent directories and does nothing when the directory
		// already exists; its boolean result is not checked.
		dir.mkdirs();
		return dir;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs here rather than in onCreate so classes from secondary dex files can load before
		// any initialization code touches them.
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// Set before the init calls below so that any of them can already use the static helpers.
		instance = this;
		// 检查当前是否为主进程(仅记录日志)
		isInit();
		// umeng推送注册
		initUmeng();
		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());
		// 初始化DriverManager,将手环驱动注册到DriverManager
		DriverManager.getInstance().register(new NJCitizenBaseDriver());
		// 初始化ImageLoader
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
		com.obrinor.jsykt.AppInitializer.init(this);
		// 手环sdk中so文件加载
		System.loadLibrary("etuble-core");
		// Called after the native library load above and passes this Application to the bracelet
		// SDK.
		BraceletEntrance.setApplication(ObrinorCitizenCardApplication.this);

	}

	private void initUmeng() {

		PushAgent mPushAgent = PushAgent
				.getInstance(getApplicationContext());
		mPushAgent.setDebugMode(false);
		mPushAgent.setNotificationPlaySound(1);// 设置消息到来时声音播放

		// 注册推送服务
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				YTLogUtil.Out.println("-------------------register success: " + deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				YTLogUtil.Out.println("--------------register failure: " + s);
			}
		});

		// Registration always happens, but the service is enabled only when the stored user
		// preference for messages is on.
		if(YTUserInfoPref.getInstance(getApplicationContext()).getMessageOnOff()) {
			 // 开启推送
			 mPushAgent.enable(UmengControl.getInstance());
		 }
		
		mPushAgent.setPushIntentServiceClass(ObrinorPushIntentService.class);
	}

	/**
	 * Returns true when the current pid's process name equals the package name, i.e. the main
	 * process. onCreate ignores the result, so all init steps run in every process.
	 */
	private boolean isInit() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		int myPid = android.os.Process.myPid();
		String packageName = this.getPackageName();

		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid) {
				if (packageName.equals(info.processName)) {
					YTLogUtil.Log.i("===========================","true");
					return true;
				}
			}
		}
		YTLogUtil.Log.i("===========================","false");
		return false;
	}

}
