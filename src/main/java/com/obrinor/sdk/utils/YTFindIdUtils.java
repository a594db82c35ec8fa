/*
 * Resolves Android resource names to their integer ids at run time, with one static method per
 * resource type. Each method passes the name, a fixed type string and the package from
 * YTAppUtil.getPackageName to Resources.getIdentifier.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

/**
 * @title YTFindIdUtils.java
 * @description 通过资源名称查找对应资源id工具类
 */
public class YTFindIdUtils {
    /**
     * 通过名字查找布局id
     */
    public static int findLayoutByName(Context context, String name) {
        // getIdentifier returns 0 when no resource of this name and type exists, so callers must
        // check for 0 before inflating. The name is the bare resource name, such as
        // "activity_main", without a type prefix.
        return context.getResources().getIdentifier(name, "layout", YTAppUtil.getPackageName(context));
    }

    /**
     * 查找控件通过名字
     */
    public static int findWidgetById(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", YTAppUtil.getPackageName(context));
    }

    /**
     * 查找图片通过名字
     */
    public static int findDrawableById(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", YTAppUtil.getPackageName(context));
    }

    /**
     * This is the same lookup as the methods above, with the type "anim". Like them, it looks up
     * by name despite the ById suffix.
     */
    public static int findAnimById(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", YTAppUtil.getPackageName(context));
    }

    public static int findDimenById(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", YTAppUtil.getPackageName(context));
    }

    public static int findColorById(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", YTAppUtil.getPackageName(context));
    }

    public static int findStyleById(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", YTAppUtil.getPackageName(context));
    }

    public static int findStringById(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", YTAppUtil.getPackageName(context));
    }

    public static int findPluralsById(Context context, String name) {
        return context.getResources().getIdentifier(name, "plurals", YTAppUtil.getPackageName(context));
    }


}
