/*
 * A waiting dialog that ignores touches outside it and can show a message in its layout's text
 * view. A message stored through setMessage is applied each time the dialog is shown.
 */
package com.norrerix.payrealization.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norrerix.payrealization.R;

/**
 * 加载等待的Dialog
 */

public class LoadingDialog extends Dialog {

    TextView tvMessage;
    
    private String message;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tvMessage = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void show() {
        super.show();
        System.out.println("tvMessage:"+tvMessage);
        // tvMessage is assigned in onCreate, which Dialog runs on the first show. A null or empty
        // message leaves the layout's own text in place.
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }

    //重置提示文字
    public void reSetMsg(String msg){
        // Needs show to have been called at least once, since tvMessage stays null until onCreate
        // runs.
        tvMessage.setText(msg);
        tvMessage.postInvalidate();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
