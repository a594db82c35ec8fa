/*
 * Reads login, real-name and payment-password state from YTUserInfoPref. It gates an action on all
 * three, checked in that order, and sends the user to the matching login page or dialog at the
 * first one that fails.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

/**
 * 用户状态：登录、实名认证、支付密码
 */
public class AppStatusUtls {

    public static boolean isLogined(Context context) {
        // Logged in means a stored member code that is neither null nor empty.
        return !TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getMemberCode());
    }

    public static boolean isAccreditation(Context context) {
        return YTUserInfoPref.getInstance(context).checkCertificationState();
    }

    public static boolean isSetPayPwd(Context context) {
        return YTUserInfoPref.getInstance(context).checkSetpayState();
    }

    /**
     * 三级校验：未登录去登录页，未实名弹实名认证引导框，未设支付密码弹设置支付密码框；都满足才可点击。
     */
    public static boolean canClicke(Context context) {
        // Checks stop at the first failure, so a user who is not logged in sees neither of the
        // dialogs.
        if (!isLogined(context)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, YTLoginActivity.class);
            // The login page receives LOGIN_FROM with the value HOME.
            intent.putExtra("LOGIN_FROM", "HOME");
            context.startActivity(intent);
            return false;
        }
        if (!isAccreditation(context)) {
            DialogOrPopHelper.showLeadAutherDialog(context);
            return false;
        }
        if (!isSetPayPwd(context)) {
            DialogOrPopHelper.showSetPwdDialog(context);
            return false;
        }
        return true;
    }
}
