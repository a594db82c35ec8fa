/*
 * Builds Universal Image Loader options that show one drawable while loading, for an empty address
 * and on failure. Images are cached in memory and on disk, stretched to the view and decoded as
 * RGB_565, which uses half the memory of ARGB_8888 but has no alpha channel. Each call builds a
 * new options object.
 */
package com.weltemex.citizencard.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 的显示参数：加载中、地址为空、失败时都显示给定的默认图
 */
public class DisplayOptions {

    public static DisplayImageOptions getDisplayOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same result as getDisplayOptions.
     */
    public static DisplayImageOptions imageOptions(int defaultImage) {
        return getDisplayOptions(defaultImage);
    }
}
