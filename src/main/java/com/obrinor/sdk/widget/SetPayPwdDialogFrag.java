/*
 * Centred prompt asking the user to set a payment password. The title, two content lines and both
 * button labels come from the arguments packed by newInstance. onAttach keeps the host Activity,
 * and onCreateDialog inflates the layout with it and fills the texts through setUpData. The
 * negative button only closes. The positive button first opens YTSetPayPwdActivity for the stored
 * main card when type is "01", then closes.
 */
package com.obrinor.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTSetPayPwdActivity;

/**
 * @ClassName: SetPayPwdDialogFrag
 * @Description:显示设置支付密码提示小框
 */
public class SetPayPwdDialogFrag extends DialogFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;

    private TextView setpwdTvContent1;
    private TextView setpwdTvContent2;
    private TextView setpwdTvNextSet;
    private TextView setpwdTvTitle;
    private TextView setpwdTvSet;
    private String type;

    /**
     * Packs all six values into the arguments so they survive fragment recreation; a null value
     * leaves that view's text empty.
     */
    public static SetPayPwdDialogFrag newInstance(String title, String content1, String content2, String negative, String positive, String type) {
        SetPayPwdDialogFrag fragment = new SetPayPwdDialogFrag();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content1", content1);
        args.putString("content2", content2);
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires an Activity host; the activity is later used to start
        // YTSetPayPwdActivity and to read the main card.
        this.activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(context);
        Dialog dialog = new Dialog(context, R.style.yt_Dialog_No_Border);
        View view = inflater.inflate(R.layout.set_pwd_dialog_fragment, null);
        setpwdTvTitle = (TextView) view.findViewById(R.id.setpwd_tv_title);
        setpwdTvContent1 = (TextView) view.findViewById(R.id.setpwd_tv_content1);
        setpwdTvContent2 = (TextView) view.findViewById(R.id.setpwd_tv_content2);
        setpwdTvNextSet = (TextView) view.findViewById(R.id.setpwd_tv_next_set);
        setpwdTvSet = (TextView) view.findViewById(R.id.setpwd_tv_set);
        // Called before setContentView, since window features must be requested before content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        dialog.setContentView(view);

        // Must run after the views are found above because it writes into them; it also sets type,
        // which onClick reads.
        setUpData();
        setpwdTvNextSet.setOnClickListener(this);
        setpwdTvSet.setOnClickListener(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * With no arguments, every text keeps its layout default and type stays null, so the positive
     * button only closes.
     */
    private void setUpData() {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            String content1 = getArguments().getString("content1");
            String content2 = getArguments().getString("content2");
            String negative = getArguments().getString("negative");
            String positive = getArguments().getString("positive");
            type = getArguments().getString("type");
            setpwdTvTitle.setText(title);
            setpwdTvContent1.setText(content1);
            setpwdTvContent2.setText(content2);
            setpwdTvNextSet.setText(negative);
            setpwdTvSet.setText(positive);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpwd_tv_next_set:
                dismiss();
                break;
            case R.id.setpwd_tv_set:
                // Only type "01" opens the password screen; any other value, including null, just
                // closes the dialog.
                if ("01".equals(type)) {
                    Intent intent = new Intent(activity, YTSetPayPwdActivity.class);
                    // Assumes a main card is stored; a null result from getMainCard would throw on
                    // the next line.
                    YTCardInfo mainCard = YTUserInfoPref.getInstance(activity).getMainCard();
                    intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
                    intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
                    startActivity(intent);
                }
                // Runs in both cases, after the activity has been started when type is "01".
                dismiss();
                break;
        }
    }
}
