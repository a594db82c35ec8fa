/*
 * Keeps one lazily created, process-wide instance behind a synchronized getter; the instance
 * carries no state of its own.
 */
package com.obrinor.sdk.utils;

/**
 * 本地图形验证码（生成见 YTCheckUtil.createCode）
 */
public class YTCode {

    private static YTCode instance;

    private YTCode() {
    }

    public static synchronized YTCode getInstance() {
        if (instance == null) {
            instance = new YTCode();
        }
        return instance;
    }
}
