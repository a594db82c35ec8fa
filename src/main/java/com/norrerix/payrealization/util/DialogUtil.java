/*
 * Builds modal dialogs from one layout with a title, a content line and up to two buttons.
 * basicDialog hides any part whose text is empty and dismisses the dialog before calling the
 * button's listener. The other public methods only fill in fixed texts, optional button colours
 * and listeners for each case.
 */
package com.norrerix.payrealization.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.data.bean.FrOrderBean;

import java.util.HashMap;
import java.util.Map;

public class DialogUtil {

    /**
     * map is optional: without it, the buttons keep the layout's colours. With it, the keys
     * "cancel" and "sure" give the colours of the matching buttons.
     */
    public static Dialog basicDialog(Context context, String title, String content, String cancel, String sure, Map<String, Integer> map, final View.OnClickListener cancelListener, final View.OnClickListener sureListener){
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_base);
        // Back and outside touches are disabled, so a visible button is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // Moves the window 50 pixels from its gravity position.
        wlp.y = -50;
        dialog.getWindow().setAttributes(wlp);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        final TextView tv_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        final TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        final LinearLayout ll_vertical = (LinearLayout) dialog.findViewById(R.id.ll_dialog_vertical);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_cancel.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        tv_sure.setVisibility(TextUtils.isEmpty(sure) ? View.GONE : View.VISIBLE);
        // This layout is shown only when both buttons are visible.
        ll_vertical.setVisibility((tv_cancel.getVisibility() == View.VISIBLE && tv_sure.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        if(tv_title.getVisibility() == View.VISIBLE){
            tv_title.setText(title);
        }
        if(tv_content.getVisibility() == View.VISIBLE){
            tv_content.setText(content);
        }
        if(tv_cancel.getVisibility() == View.VISIBLE){
            tv_cancel.setText(cancel);
            if(map != null){
                setTextColor(tv_cancel, map.get("cancel"), ContextCompat.getColor(context, R.color._4C4C4C));
            }
        }
        if(tv_sure.getVisibility() == View.VISIBLE){
            tv_sure.setText(sure);
            if(map != null){
                setTextColor(tv_sure, map.get("sure"), ContextCompat.getColor(context, R.color.main_color));
            }
        }
        // Each button dismisses first and then calls its listener if one is set, so a null
        // listener just closes the dialog.
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }

            }
        });
        dialog.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(sureListener != null){
                    sureListener.onClick(v);
                }

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A colour of 0, or one equal to the default, gives the default; any other value is used as
     * is. For example, showPayPwdErrorDialog passes main_color for cancel, whose default is
     * _4C4C4C, so main_color is used.
     */
    private static void setTextColor(TextView tv, int color, int defaultCancel){
        tv.setTextColor(color == defaultCancel || color == 0 ? defaultCancel : color);
    }

    public static Dialog showHaveOrderDialog(Context context, FrOrderBean model, final View.OnClickListener cancelListener, final View.OnClickListener sureListener){
       // The message includes the order's inAliasCode and amount. Cancel and confirm map to the
       // two listeners.
       return basicDialog(context, "提示", "您的手环（"+ model.inAliasCode +"）有"+model.amount+"元的预约充值订单，请尽快完成充值",
                "取消", "充值", null, cancelListener, sureListener);
    }

    /**
     * The empty cancel text hides the cancel button, leaving one confirm button.
     */
    public static Dialog showOrderErrorDialog(Context context, final View.OnClickListener sureListener){
        return basicDialog(context, "提示", "充值状态异常，请稍后再试", "",
                "我知道了", null, null, sureListener);
    }

    /**
     * Cancel is coloured main_color and confirm _F44336. Cancel has no listener, so it only
     * closes.
     */
    public static Dialog showPayPwdErrorDialog(Context context, final View.OnClickListener sureListener){
        Map<String, Integer> map = new HashMap<>();
        map.put("cancel", ContextCompat.getColor(context, R.color.main_color));
        map.put("sure", ContextCompat.getColor(context, R.color._F44336));

        return basicDialog(context, "提示", "输入密码错误次数超过3次", "取消",
                "忘记密码", map, null, sureListener);
    }

    /**
     * Cancel only closes. Confirm runs sureListener.
     */
    public static Dialog showBalanceNotEnoughDialog(Context context, final View.OnClickListener sureListener){
        return basicDialog(context, "提示", "检测到您的智汇账户余额不足", "取消",
                "账户转入", null, null, sureListener);
    }
    /**
     * Single-button dialog: the empty cancel text hides the cancel button.
     */
    public static Dialog showNetworkErrorDialog(Context context, final View.OnClickListener sureListener){
        return basicDialog(context, "无网络", "网络不给力，请检查网络设置",
                "", "我知道了", null, null, sureListener);
    }
    /**
     * Single-button dialog with a generic status message.
     */
    public static Dialog showUpdateTokenErrorDialog(Context context, final View.OnClickListener sureListener){
        return basicDialog(context, "提示", "状态异常，请稍后再试",
                "", "我知道了", null, null, sureListener);
    }
}
