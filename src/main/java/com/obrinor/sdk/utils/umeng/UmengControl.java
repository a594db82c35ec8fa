/*
 * Serves as one shared callback for push enable and disable requests and only logs the outcome:
 * success at info level, failure with both error strings at error level.
 */
package com.obrinor.sdk.utils.umeng;

import com.obrinor.sdk.utils.YTLogUtil;
import com.umeng.message.IUmengCallback;

/**
 * 推送开关（PushAgent.enable / disable）的结果回调
 */
public class UmengControl implements IUmengCallback {

    private static UmengControl instance;

    public static synchronized UmengControl getInstance() {
        if (instance == null) {
            instance = new UmengControl();
        }
        return instance;
    }

    @Override
    public void onSuccess() {
        YTLogUtil.Log.i("UmengControl", "onSuccess");
    }

    @Override
    public void onFailure(String s, String s1) {
        YTLogUtil.Log.e("UmengControl", s + " " + s1);
    }
}
