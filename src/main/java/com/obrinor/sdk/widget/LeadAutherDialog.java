/*
 * A dialog prompting the user to complete identity registration, with cancel and confirm buttons
 * and an optional underlined hint link. The listeners passed to the constructor are stored and
 * attached in onCreate. When either is null, a default is used: cancel hides the dialog, and
 * confirm hides it and opens YTRegisterStep2Activity with a Register built from stored user
 * preferences. Views exist only after onCreate, so setHintShow has no effect before the dialog is
 * first shown.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTRegisterStep2Activity;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 引导用户进行认证注册的dialog
 *
 */
public class LeadAutherDialog extends Dialog {

    private Button cancel;
    private Button confirm;
    private TextView content;
    private TextView hintGo;
    private TextView title;
    private FastOrder fastOrder;
    private String orderno;
    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;

    /**
     * Either listener may be null to get the default behaviour set up in setListener.
     */
    public LeadAutherDialog(Context context, View.OnClickListener confirmClick, View.OnClickListener cancelClick) {
        super(context);
        this.confirmClick = confirmClick;
        this.cancelClick = cancelClick;
    }

    public FastOrder getFastOrder() {
        return fastOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yingtong_dialog_no_auther);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Unlike the check code dialog, touching outside closes this one.
        setCanceledOnTouchOutside(true);
        setUpViews();
        setListener();
    }

    //初始化界面
    private void setUpViews() {
        // These ids are looked up by name at runtime through YTFindIdUtils, while hintGo below
        // uses R.id directly.
        cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_cancel"));
        confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_confirm"));
        content = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_text"));
        title = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_title"));
        hintGo = (TextView)findViewById(R.id.yt_hint_go);
        // setFlags sets the paint flags to the underline flag, giving the hint a link-like look.
        hintGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Stays hidden until setHintShow is called after the dialog has been created.
        hintGo.setVisibility(View.GONE);
    }

    //设置监听
    private void setListener() {
        if (cancelClick == null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide keeps the dialog's window, so a later show reuses it without running
                    // onCreate again.
                    hide();
                }
            });
        } else {
            cancel.setOnClickListener(cancelClick);
        }

        if (confirmClick == null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    Intent intent = new Intent(getContext(), YTRegisterStep2Activity.class);
                    YTUserInfoPref pref = YTUserInfoPref.getInstance(getContext());
                    Register registerParams = new Register();
                    // The login id comes from the stored member name and the mobile from the
                    // stored login name.
                    registerParams.setLoginid(pref.getMemberName());
                    registerParams.setMobile(pref.getLoginName());
                    // The registration screen receives the prefilled Register under the key
                    // "register".
                    intent.putExtra("register", registerParams);
                    getContext().startActivity(intent);
                }
            });
        } else {
            confirm.setOnClickListener(confirmClick);
        }
    }

    /**
     * Only delegates to the base show; the views and listeners are set up in onCreate on the first
     * show.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示提示文字并设置其点击监听
     */
    public void setHintShow(View.OnClickListener click){
        // hintGo is null until onCreate has run, so calls made before the first show are dropped.
        if(null != hintGo){
            hintGo.setVisibility(View.VISIBLE);
            hintGo.setOnClickListener(click);
        }
    }
}
