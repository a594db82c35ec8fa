/*
 * Static string get and put in the private "weltemex" preferences file, with get and put as
 * aliases.
 */
package com.weltemex.citizencard.util;

import android.content.Context;

/**
 * 本模块的 SharedPreferences（文件 "weltemex"），没有的键读出 ""
 */
public class PreferenceUtils {

    private static final String NAME = "weltemex";

    public static String getString(Context context, String key) {
        // Because the default is an empty string, a missing key and a stored empty value read the
        // same.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously; getString sees the value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
