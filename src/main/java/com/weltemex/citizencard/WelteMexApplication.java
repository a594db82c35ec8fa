/*
 * Application subclass that, during onCreate, stores itself and its context in static fields,
 * records the screen metrics and configures the global ImageLoader instance with memory and disk
 * caches. It also offers helpers for package info, a network check, a persistent per-installation
 * id and property access. All property access goes through AppConfig.getInstance(this). The static
 * fields keep their defaults (null or zero) until init has run, so code reading them must run
 * after application creation.
 */
package com.weltemex.citizencard;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.weltemex.citizencard.util.AppConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Properties;
import java.util.UUID;

public class WelteMexApplication extends Application {
	/**
	 * 运行上下文
	 */
	public static Context applicationContext;
	/**
	 * 工程实例
	 */
	public static WelteMexApplication mInstance = null;
	/**
	 * 设备屏幕宽度、高度
	 */
	public static int screenWidth, screenHeight;
	/**
	 * 设备屏幕密度
	 */
	public static float screenDensity;
	/**
	 * 设备存储卡路径
	 */
	public static String sdPath;
	// 是否试用
	public static boolean isOntrial = false;
	public boolean m_bKeyRight = true;
	public boolean foreground = true;

	@Override
	public void onCreate() {
		// init runs before the superclass callback, so the static fields are already filled when
		// super.onCreate is called.
		init(getApplicationContext());
		super.onCreate();
	}

	/**
	 * Order matters: applicationContext must be assigned before iniData reads it, and ImageLoader
	 * must be initialised here before any image is displayed elsewhere.
	 */
	public void init(Context context) {
		mInstance = WelteMexApplication.this;
		applicationContext = context;
		iniData();
		initEngineManager(this);
		// The relative path is resolved by StorageUtils inside the app's own cache storage; the
		// resulting directory backs the disk cache below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(applicationContext,
				"com.weltemex.citizencard/cache");
		// These become the default options for every display call that does not pass its own;
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片的显示比例
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
				// 设置图片显示的方式
				new FadeInBitmapDisplayer(100))// 淡入
				.build();

		// Worked sizes: memory cache 2 * 1024 * 1024 = 2,097,152 bytes, disk size 50 * 1024 * 1024
		// = 52,428,800 bytes, timeouts 5,000 and 30,000 ms; thread priority is NORM_PRIORITY (5)
		// minus 2, giving 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				applicationContext)
				.memoryCacheExtraOptions(480, 800 )// maxwidth, max height，即保存的每个缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024)// 缓存大小50M
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(
						new BaseImageDownloader(applicationContext, 5 * 1000,
								30 * 1000))// connectTimeout (5s),
											// readTimeout (30s)超时时间
				.defaultDisplayImageOptions(options)// 设置图片下载和显示的工具类
				.build();// 开始构建

		ImageLoader.getInstance().init(config);// 全局初始化此配置
	}

	public void initEngineManager(Context context) {
	}

	/**
	 * Before init has run, this returns a new instance that is not stored in mInstance and has no
	 * attached context, so its context-based helpers cannot be relied on.
	 */
	public static WelteMexApplication getInstance() {
		if (null == mInstance)
			return new WelteMexApplication();
		return mInstance;
	}

	private void iniData() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = applicationContext.getResources().getDisplayMetrics();
		// Values are in physical pixels and reflect the orientation at the time init ran; they are
		// not refreshed afterwards.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		// getActiveNetworkInfo returns null when there is no default network, giving false; a
		// network still connecting already counts as available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 得到设备唯一标识
	 */
	public String getAppId() {
		String uniqueID = getProperty("APP_UNIQUEID");
		if (TextUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}

	/**
	 * 是否包含Key
	 * 
	 * @param key
	 */
	public boolean containsProperty(String key) {

		// Loads the full property set on each call rather than querying a single key.
		Properties props = getProperties();
		return props.containsKey(key);
	}

	/**
	 * 设置属性
	 * 
	 * @param ps
	 */
	public void setProperties(Properties ps) {
		AppConfig.getInstance(this).setProperties(ps);
	}

	/**
	 * 获取全部属性
	 */
	public Properties getProperties() {
		return AppConfig.getInstance(this).getProperties();
	}

	/**
	 * 设置属性
	 * 
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value) {
		AppConfig.getInstance(this).setProperty(key, value);
	}

	/**
	 * 获取属性值
	 */
	public String getProperty(String key) {
		return AppConfig.getInstance(this).getProperty(key);
	}

	/**
	 * 移除指定属性
	 * 
	 * @param key
	 */
	public void removeProperty(String... key) {
		AppConfig.getInstance(this).removeProperty(key);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
