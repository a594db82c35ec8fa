/*
 * Builds and hands out xUtils BitmapUtils loaders that share one cache directory on external
 * storage and the same memory and disk cache sizes. They differ in thread count and in the maximum
 * size images are decoded to. The general, channel and small loaders are created on first request
 * and kept in static fields, while the launcher loader is rebuilt on every call. Callers reach
 * them through the getInstance singleton.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @title YTImageLoaderUtil.java
 * @description 图片加载工具助手
 */
public class YTImageLoaderUtil {

    // 图片缓存大小1048576=1M,5242880=5M
    private static final int memoryCacheSize = 1048576;
    private static final int diskCacheSize = 5242880;
    private static BitmapUtils bitmapUtil;
    private static BitmapUtils channelBitmapUtil;// 频道的bitmapUtil 与bitmapUtil分开
    private static BitmapUtils smallBitmapUtil;
    private static YTImageLoaderUtil uniqueInstance = null;

    /**
     * Computed once when the class loads, from the external storage root, so all loaders read and
     * write the same image folder.
     */
    public static final String IMAGECACHE = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + (File.separator)
            + "NanjingCitizenCard" + File.separator + "image";

    private YTImageLoaderUtil() {
    }

    private Context context;
    WeakReference<Context> weakReference;

    public static YTImageLoaderUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (YTImageLoaderUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new YTImageLoaderUtil();
                }
            }

        }
        return uniqueInstance;
    }

    public BitmapUtils getBitmapUtil(Context context) {
        // The context is only used when the loader is first built; later calls return the cached
        // loader whatever context they pass. RGB_565 uses 2 bytes per pixel, so a 640x320 image
        // takes 640*320*2 = 409600 bytes, about 400 KB.
        if (bitmapUtil == null) {
            bitmapUtil = new BitmapUtils(context, IMAGECACHE,
                    memoryCacheSize, diskCacheSize).configDiskCacheEnabled(true)
                    .configThreadPoolSize(3)
                    .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                    .configDefaultBitmapMaxSize(640, 320);
        }
        return bitmapUtil;
    }

    /**
     * 启动页的background图
     */
    public BitmapUtils getLauncherBitmapUtil(Context context) {
        // Not cached: each call creates a new BitmapUtils with the larger 800x1080 cap.
        return (new BitmapUtils(context, IMAGECACHE,
                memoryCacheSize, diskCacheSize).configDiskCacheEnabled(true)
                .configThreadPoolSize(3)
                .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                .configDefaultBitmapMaxSize(800, 1080));
    }

    /**
     * 图片缓存加载图标使用
     */
    public BitmapUtils getBitmapUtilChannel(Context context) {
        if (channelBitmapUtil == null) {
            // This loader's pool of eight threads lets up to eight 70x70 icons load at once,
            // against three in the other loaders.
            channelBitmapUtil = new BitmapUtils(context, IMAGECACHE,
                    memoryCacheSize, diskCacheSize).configDiskCacheEnabled(true)
                    .configThreadPoolSize(8)
                    .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                    .configDefaultBitmapMaxSize(70, 70);
        }
        return channelBitmapUtil;
    }

    /**
     * 图片缓存加载图标使用(小图模式)
     */
    public BitmapUtils getBitmapUtilSmall(Context context) {
        // Kept in its own field, apart from getBitmapUtil, so the 150x80 cap applies only here.
        if (smallBitmapUtil == null) {
            smallBitmapUtil = new BitmapUtils(context, IMAGECACHE,
                    memoryCacheSize, diskCacheSize).configDiskCacheEnabled(true)
                    .configThreadPoolSize(3)
                    .configDefaultBitmapConfig(Bitmap.Config.RGB_565)
                    .configDefaultBitmapMaxSize(150, 80);
        }
        return smallBitmapUtil;
    }

}
