/*
 * Static store shared by the module for the user's wristband list and one connection flag.
 * loadWristbandList asks the driver's back service for the list, replaces the stored list on
 * success and then notifies the optional callback; on error the old list stays. The connect
 * service's broadcast receiver drives changeConnectStatus, and isConnection reads that flag back.
 * The fields are static and unsynchronized, so every caller in the process shares them.
 */
package com.obrinor.wristband.util;

import com.zenrelia.framework.android.context.FrameworkContext;
import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块引擎类，保存手环列表和连接状态
 */

public final class WristbandEngine {
    /**
     * Replaced by reference on each successful load rather than copied.
     */
    private static List<WristbandInfo> wristbandInfos = new ArrayList<>();//手环列表
    private static boolean isConnect = false;//是否连接

    /**
     * 加载用户所绑定的手环
     *
     * @param callback 加载完成的回调，可以为null
     */
    public static void loadWristbandList(FrameworkContext frameworkContext, final WristbandBackService.Callback<Void> callback) {
        DriverManager.getInstance()
                .getDriver()
                .getWristbandBackService(frameworkContext)
                .queryWristbandList(new WristbandBackService.Callback<List<WristbandInfo>>() {
                    @Override
                    public void callback(List<WristbandInfo> wristbandInfos) {
                        // Assigns the list object the service delivered, so later clearCache calls
                        // empty that same object.
                        WristbandEngine.wristbandInfos = wristbandInfos;
                        if (callback != null) {
                            // The caller gets null because the result type is Void; it only
                            // signals completion.
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        if (callback != null) {
                            callback.error(errorMessage);
                        }
                    }
                });
    }

    /**
     * 清除手环列表缓存
     */
    public static void clearCache() {
        wristbandInfos.clear();
    }

    /**
     * 改变手环连接状态
     */
    public static void changeConnectStatus(boolean isConnect){
        WristbandEngine.isConnect = isConnect;
    }

    /**
     * 判断手环是否连接
     * @param wristbandInfo 手环信息
     * @return 是否连接，true：已连接
     */
    public static boolean isConnection(WristbandInfo wristbandInfo) {
        // The argument is ignored: one global flag answers for every wristband.
        return isConnect;
    }

    public static List<WristbandInfo> getWristbandInfos() {
        // Returns the stored list itself, so callers see later clears and reloads and share any
        // changes they make.
        return wristbandInfos;
    }

    /**
     * 连接手环，当前为空实现
     * @param wristbandInfo 手环信息，可能为null
     */
    public static void connect(WristbandInfo wristbandInfo) {
    }


}
