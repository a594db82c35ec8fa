package com.obrinor.sdk.public_sdk;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.Map;

/**
 * Weconex公开SDK开放出来的方法
 * <p>
 * 实现类需要在AndroidManifest.xml的<application>内添加标签声明
 * <p>
 * 参数信息：<meta-data android:name="ObrinorPublicSDKInterface" android:value=""/> 参数值
 * <code>android:value</code>需要替换成本接口的实现类的包名及类名
 *
 */
public interface ObrinorPublicSDKInterface {

    /**
     * 跳转到登录页面
     *
     * @param contextFrom 上下文
     */
    void jumpToLogin(Context contextFrom);

    /**
     * 跳转到充值页面
     *
     * @param contextFrom 上下文
     */
    void jumpToRecharge(Context contextFrom);

    /**
     * 跳转到忘记支付密码页面
     *
     * @param contextFrom 上下文
     */
    void jumpToForgotPayPassword(Context contextFrom);

    /**
     * 通知输入支付密码
     *
     * @param context 上下文
     * @param title 输入对话框标题
     * @param tips 输入对话框提示
     * @param fragmentManager Fragment管理器
     * @param listener 输入完成回调
     */
    void notifyInputPaymentPassword(Context context, String title, String tips,
            FragmentManager fragmentManager, OnInputPaymentPasswordCompletedListener listener);

    /**
     * 创建订单
     *
     * @param activity 调用方所在的Activity
     * @param requestCode activity跳转标识码
     * @param rechargeType 充值套餐类型
     * @param rechargeMap 充值参数，包含aliasCode、psgnCode、rechargeAmount
     */
    void jumpToCreateOrder(Activity activity, int requestCode, int rechargeType,
            Map<String, String> rechargeMap);
}
