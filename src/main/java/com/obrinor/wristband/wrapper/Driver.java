/*
 * Contract an app registers with DriverManager. The request controller reads getApiURL and
 * getDESKey from it on every call.
 */
package com.obrinor.wristband.wrapper;

import com.zenrelia.framework.android.context.FrameworkContext;

/**
 * 手环的后台驱动：由应用注册到 DriverManager
 */
public interface Driver {

    WristbandBackService getWristbandBackService(FrameworkContext context);

    WristbandInfo createWristbandInfo(WristbandInfo info);

    /** 后台接口地址 */
    String getApiURL();

    /** 公交卡号的显示名 */
    String getBusCardName();

    /** 应答的 DES 密钥 */
    String getDESKey();
}
