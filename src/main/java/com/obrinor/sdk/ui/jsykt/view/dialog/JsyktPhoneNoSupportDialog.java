/*
 * Shows a single-message dialog whose text and extra tip depend on a type code passed at
 * construction. onCreate sizes the window, fills the views for that type and wires the confirm
 * view. Confirm dismisses the dialog and then runs the caller's listener.
 */
package com.obrinor.sdk.ui.jsykt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.utils.YTDpPxConvertUtil;

/**
 * <pre>
 *     desc   : 用来显示当前手机型号暂不支持开通的dialog
 * </pre>
 */
public class JsyktPhoneNoSupportDialog extends Dialog{

    public static final int TYPE_NOT_LOGIN = 1; //用户未登陆   单提示按钮
    public static final int TYPE_NETWORK_ERR = 2; //网络异常  ,请重试   单提示按钮
    /**
     * Only this type shows the extra tip view.
     */
    public static final int TYPE_PHONE_NOT_ALOW = 3; //手机型号异常  双按钮

    private Context mContext;
    private TextView mContentText;
    private View mPhoneTip;
    private View mConfirm;
    private View.OnClickListener confirmClick;
    private int type;

    public JsyktPhoneNoSupportDialog(Context context, int type, View.OnClickListener confirmClick) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.confirmClick = confirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jsykt_phone_no_support_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 30dp, converted to pixels by the project helper.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels - YTDpPxConvertUtil.dip2px(mContext, 30f);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, so the confirm view is the on-screen way out.
        setCanceledOnTouchOutside(false);
        setUpViews();
        setListener();
    }

    private void setUpViews() {
        mContentText = (TextView) findViewById(R.id.jsykt_phone_no_support_content);
        mPhoneTip = findViewById(R.id.jsykt_phone_no_support_tip);
        mConfirm = findViewById(R.id.jsykt_phone_no_support_confirm);
        // Any type other than the three constants leaves the layout's default text and tip
        // visibility.
        if(type == TYPE_NOT_LOGIN){
            mContentText.setText("当前用户未申请内测功能");
            mPhoneTip.setVisibility(View.GONE);
        }else if(type == TYPE_PHONE_NOT_ALOW) {
            mContentText.setText("您的手机型号不支持开通");
            mPhoneTip.setVisibility(View.VISIBLE);
        }else if(type == TYPE_NETWORK_ERR) {
            mContentText.setText("网络异常, 请重试");
            mPhoneTip.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback, unlike Jump2FAQDialog, which calls back first.
                dismiss();
                if (confirmClick != null) {
                    confirmClick.onClick(view);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
