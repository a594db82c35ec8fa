/*
 * Working implementation of the public SDK calls, each opening an SDK screen. Three of the methods
 * first require a logged-in user, meaning a non-empty member code in YTUserInfoPref, and show
 * "请先登录" otherwise. jumpToCreateOrder is gated by YTCheckUtil and by required entries in the map.
 * notifyInputPaymentPassword shows an AccountTansferInputDialog and forwards the entered password
 * to the caller's listener.
 */
package com.obrinor.sdk.public_sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.public_sdk.OnInputPaymentPasswordCompletedListener;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInterface;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.mine.YTCheckMsgAndFindPaypswActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueToOtherActivity;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;

import java.util.Map;

/**
 * Weconex公开SDK开放出来的方法接口实现类
 * 
 */
public class ObrinorPublicSDKInterfaceImpl implements ObrinorPublicSDKInterface {

    @Override
    public void jumpToLogin(Context contextFrom) {
        Bundle bundle = new Bundle();
        // Unlike the other jump methods, login is opened without a login check.
        bundle.putString("LOGIN_FROM", "YITU");
        Intent intent = new Intent(contextFrom, YTLoginActivity.class);
        intent.putExtras(bundle);
        contextFrom.startActivity(intent);
    }

    @Override
    public void jumpToRecharge(Context contextFrom) {
        if (!checkUserIsLogin(contextFrom)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", YTValueInOrOutActivity.IN);
        Intent intent = new Intent(contextFrom, YTValueInOrOutActivity.class);
        intent.putExtras(bundle);
        contextFrom.startActivity(intent);
    }

    @Override
    public void jumpToForgotPayPassword(Context contextFrom) {
        if (!checkUserIsLogin(contextFrom)) {
            return;
        }
        Intent intent =
                new Intent(contextFrom, YTCheckMsgAndFindPaypswActivity.class);
        contextFrom.startActivity(intent);
    }

    @Override
    public void notifyInputPaymentPassword(Context context, String title, String tips,
            FragmentManager fragmentManager, OnInputPaymentPasswordCompletedListener listener) {
        // Without a login, no dialog is shown and the listener is never called.
        if (!checkUserIsLogin(context)) {
            return;
        }

        createInputDialog(title, tips, fragmentManager,
                new AccountTansferInputDialog.OnConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v, String psw) {
                        // A null listener is allowed; the entered password is then dropped.
                        if (listener != null) {
                            listener.onInputCompleted(psw);
                        }
                    }
                });
    }

    @Override
    public void jumpToCreateOrder(Activity activity, int requestCode,
            int rechargePackageType, Map<String, String> rechargeMap) {
        // When YTCheckUtil rejects the user, this method returns without launching anything and
        // shows no message of its own.
        if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(activity)) {
            return;
        }

        // rechargeMap must not be null; a null map throws here.
        String aliasCode = rechargeMap.get("aliasCode");
        String psgnCode = rechargeMap.get("psgnCode");
        String rechargeAmount = rechargeMap.get("rechargeAmount");

        // All three entries are required. For example, rechargeAmount "" shows "参数错误" and opens
        // nothing.
        if (TextUtils.isEmpty(aliasCode) || TextUtils.isEmpty(psgnCode)
                || TextUtils.isEmpty(rechargeAmount)) {
            Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only aliasCode (as "cardNumber") and rechargeAmount are put in the intent, together with
        // fixed "isFrom" and "transferType" values. The result comes back to the caller's
        // onActivityResult under requestCode.
        Intent intent = new Intent(activity, YTValueToOtherActivity.class);
        intent.putExtra("cardNumber", aliasCode);
        intent.putExtra("amount_of_money", rechargeAmount);
        intent.putExtra("isFrom", "yitu");
        intent.putExtra("transferType", "4");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 检测用户是否已经登录，没有登录时提示先登录。
     *
     * @param contextFrom 上下文
     * @return true：已经登录，可以继续操作；false：没有登录，需要先登录。
     */
    protected boolean checkUserIsLogin(Context contextFrom) {
        // A null or empty member code counts as not logged in.
        if (TextUtils.isEmpty(YTUserInfoPref.getInstance(contextFrom)
                .getMemberCode())) {
            Toast.makeText(contextFrom, "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the dialog under the fragment tag "inputDialog" and attaches the listener after show.
     * The money hint flag is set to true before show and to false afterwards. Subclasses can
     * override this to change the dialog.
     */
    protected AccountTansferInputDialog createInputDialog(String title, String tips,
            FragmentManager manager, AccountTansferInputDialog.OnConfirmClickListener listener) {
        AccountTansferInputDialog inputDialog = new AccountTansferInputDialog();
        inputDialog.setBundle(title, tips);
        inputDialog.setMoneyHintShow(true);
        inputDialog.show(manager, "inputDialog");
        inputDialog.setOnConfirmClickListener(listener);
        inputDialog.setMoneyHintShow(false);
        return inputDialog;
    }
}
