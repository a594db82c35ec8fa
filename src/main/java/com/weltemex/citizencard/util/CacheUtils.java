/*
 * Static get and put of strings in the private "weltemex_cache" preferences file; a missing key
 * reads as null.
 */
package com.weltemex.citizencard.util;

import android.content.Context;

/**
 * 接口返回文本的本地缓存（SharedPreferences 文件 "weltemex_cache"），没有时读出 null
 */
public class CacheUtils {

    private static final String NAME = "weltemex_cache";

    public static String getCache(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveCache(Context context, String key, String value) {
        // apply writes to disk asynchronously, but getCache sees the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
