/*
 * Guards account features by checking the stored main card's category and then whether a pay
 * password is set, showing a toast or the set-password dialog when a check fails. Also generates
 * the four-character code that CheckView draws.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.util.Random;

/**
 * 业务前的校验
 */
public class YTCheckUtil {

    private static final String CODE_CHARS = "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    /**
     * 主卡是否支持账户业务：电子记名卡（类别 "05"）不支持，也不设支付密码（见 YTSetPayPwdDialog）。
     */
    public static boolean checkCardSupport(Context context) {
        YTCardInfo mainCard = YTUserInfoPref.getInstance(context).getMainCard();
        // A missing main card passes the check; only category "05" is refused.
        if (mainCard != null && "05".equals(mainCard.getCardCategory())) {
            Toast.makeText(context, "该卡暂不支持此功能", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 卡片支持且已设置支付密码；未设置时弹出设置支付密码框。
     */
    public static boolean checkCardSupportOrSetPayPswOrSetPayPsw(Context context) {
        if (!checkCardSupport(context)) {
            return false;
        }
        // The card check runs first, so an unsupported card gets the toast and never the
        // set-password dialog.
        if (!AppStatusUtls.isSetPayPwd(context)) {
            DialogOrPopHelper.showSetPwdDialog(context);
            return false;
        }
        return true;
    }

    /**
     * 4 位本地图形验证码（CheckView 显示）
     */
    public static String createCode() {
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        return code.toString();
    }
}
