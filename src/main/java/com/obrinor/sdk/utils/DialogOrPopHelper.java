/*
 * Shows the shared prompts used before account operations: a real-name guidance dialog, a
 * set-pay-password dialog fragment, a low-balance dialog fragment, and two bottom pop-up windows
 * for entering the pay password and confirming a payment. The fragment dialogs are shown through
 * the activity's support FragmentManager under a fixed tag. The pop-ups inflate their own layout
 * and receive the mask view and the callback that reports the user's choice.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.NoBalanceDialogFrag;
import com.obrinor.sdk.widget.SetPayPwdDialogFrag;
import com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow;
import com.obrinor.sdk.widget.pop.MakeSurePayPopupWindow;

/**
 * 显示公共的对话框和弹出窗口
 */
public class DialogOrPopHelper {

    /**
     * 未实名认证：引导去实名认证
     */
    public static void showLeadAutherDialog(Context context) {
        new LeadAutherDialog(context, null, null).show();
    }

    /**
     * 未设置支付密码：引导去设置
     */
    public static void showSetPwdDialog(Context context) {
        // The context is cast to FragmentActivity, so callers must pass one; any other Context
        // throws ClassCastException here.
        SetPayPwdDialogFrag.newInstance("设置支付密码", "您还没有设置支付密码", "为了您的资金安全，请先设置支付密码",
                "下次设置", "立即设置", "01")
                .show(((FragmentActivity) context).getSupportFragmentManager(), "SetPayPwdDialogFrag");
    }

    /**
     * 智汇账户余额不足：引导转入
     */
    public static void showNoBalanceDialg(FragmentActivity activity) {
        NoBalanceDialogFrag.newInstance().show(activity.getSupportFragmentManager(), "NoBalanceDialogFrag");
    }

    /**
     * 从底部弹出支付密码输入窗口
     */
    public static InputZhPayPwdPopWindow showPayPwdPop(View maskView, FragmentActivity activity,
            InputZhPayPwdPopWindow.OnClickToTransferCallback callback) {
        // With no parent passed, the layout root's own layout params are not applied; the pop-up
        // window takes over the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_input_zh_pay_pwd, null);
        InputZhPayPwdPopWindow pop = new InputZhPayPwdPopWindow(maskView, activity, view, callback);
        // The window is returned after showing so the caller keeps a reference to the open pop-up.
        pop.showPopwindow(activity);
        return pop;
    }

    /**
     * 从底部弹出确认付款窗口
     */
    public static void showMakesurePayPop(View maskView, FragmentActivity activity, String transfer,
            String inAccType, String accNum, String toAccount, String amountOfmomey, String payAccount,
            String accountType, MakeSurePayPopupWindow.OnClickToPayCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_make_sure_pay, null);
        new MakeSurePayPopupWindow(maskView, activity, view, transfer, inAccType, accNum, amountOfmomey,
                toAccount, payAccount, accountType, callback).showPopwindow(activity);
    }
}
