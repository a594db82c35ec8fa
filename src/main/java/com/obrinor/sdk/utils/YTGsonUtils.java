/*
 * Hands out one shared Gson instance through a lazily built singleton: callers use getInstance,
 * then getGson.
 */
package com.obrinor.sdk.utils;

import com.google.gson.Gson;

/**
 * describe gson
 *
 */
public class YTGsonUtils {
    private static YTGsonUtils gsonUtils;

    private static Gson gson;

    private YTGsonUtils() {
    }

    public static YTGsonUtils getInstance() {
        if (null == gsonUtils) {
            synchronized (YTGsonUtils.class) {
                if (null == gsonUtils) {
                    gsonUtils = new YTGsonUtils();
                }
            }
        }
        return gsonUtils;
    }

    public Gson getGson() {
        // The Gson is static, so it is built on the first getGson call and reused by every later
        // caller.
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }


}
