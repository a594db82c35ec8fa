package com.norrerix.payrealization.util;

import android.app.Application;

import com.obrinor.jsykt.justgo.lib.util.CommonUtils;

/**
 * 状态栏工具: init 时保存 Application, 之后无需 Context 即可取状态栏高度
 */
public class StatusBarUtil {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight() {
        return CommonUtils.getStatusBarHeight(application);
    }
}
