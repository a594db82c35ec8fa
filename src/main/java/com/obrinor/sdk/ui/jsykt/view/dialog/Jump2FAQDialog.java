/*
 * Shows a failure or help dialog whose image, message, tip text and button label come from four
 * parallel arrays indexed by a type code from 0 to 2. An optional error code is formatted into the
 * message. It must be set with setErrorCode before the first show, because setUpViews reads it
 * inside onCreate. The tip and the button each run their own listener and then dismiss.
 */
package com.obrinor.sdk.ui.jsykt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

/**
 * <pre>
 *     desc   : 用来显示设备不支持, 测不了，失败提示信息的dialog
 * </pre>
 */
public class Jump2FAQDialog extends Dialog{

    public static final int TYPE_DEVICE_NO_SUPPORT = 0; //设备不支持
    public static final int TYPE_DEVICE_CHECK_FAIL = 1; //设备失败
    /**
     * These values double as indexes into the arrays below. Any other type makes setUpViews throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int TYPE_CANNOT_TEST = 2; //无法面测

    private int[] mImgs = new int[] {R.drawable.icon_plaint, R.drawable.icon_plaint, R.drawable.jsykt_icon_register};
    /**
     * Only index 1 holds a %s placeholder for the error code.
     */
    private String[] mContent = new String[] {"您的手机机型暂时\r\n不支持开通NFC钱包", "未开通成功，错误代码%s\r\n请点击查看小助手中获取帮助", "您的手机要先进行公测登记\r\n登记后下个工作日10点审核完成"};
    private String[] mTip = new String[] {"查看小助手", "返回", "返回"};
    private String[] mBtnText = new String[] {"返回", "查看小助手", "进入公测登记"};

    private ImageView mDialogImg;
    private TextView mDialogContent;
    private TextView mDialogTip;
    private Button mDialogBtn;
    private int mCurrentType;
    private View.OnClickListener tipClick;
    private View.OnClickListener btnClick;
    private TextView hintGo;
    private String mErrCode;
    private String orderno;
    private boolean isShowCancelBtn;

    public Jump2FAQDialog(Context context, View.OnClickListener tipClick, View.OnClickListener btnClick, int type) {
        super(context);
        this.tipClick = tipClick;
        this.btnClick = btnClick;
        // The type is fixed here; nothing shown changes it later.
        this.mCurrentType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jsykt_jump_2_faq_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, so the tip or the button must be used.
        setCanceledOnTouchOutside(false);
        setUpViews();
        setListener();
    }

    private void setUpViews() {
        mDialogImg = (ImageView) findViewById(R.id.jsykt_faq_dialog_img);
        mDialogContent = (TextView) findViewById(R.id.jsykt_faq_dialog_content);
        mDialogTip = (TextView) findViewById(R.id.jsykt_faq_dialog_tip);
        mDialogBtn = (Button) findViewById(R.id.jsykt_faq_dialog_btn);
        mDialogImg.setImageResource(mImgs[mCurrentType]);
        // A null or empty code leaves the raw template, so no formatting takes place.
        if (TextUtils.isEmpty(mErrCode)) {
            mDialogContent.setText(mContent[mCurrentType]);
        } else {
            // Formatting a template without %s returns it unchanged, so setting a code for types 0
            // or 2 has no visible effect.
            mDialogContent.setText(String.format(mContent[mCurrentType], mErrCode));
        }
        mDialogTip.setText(mTip[mCurrentType]);
        mDialogBtn.setText(mBtnText[mCurrentType]);
    }

    private void setListener() {
        mDialogTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers run the callback before dismissing, so the listener still sees the
                // dialog showing.
                if (tipClick != null) {
                    tipClick.onClick(view);
                }
                dismiss();
            }
        });
        mDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClick != null) {
                    btnClick.onClick(view);
                }
                dismiss();
            }
        });
    }

    /**
     * Has no effect on views once onCreate has run.
     */
    public void setErrorCode(String errCode) {
        this.mErrCode = errCode;
    }

    @Override
    @Deprecated
    public void show() {
        // Only delegates to Dialog.show().
        super.show();
    }
}
