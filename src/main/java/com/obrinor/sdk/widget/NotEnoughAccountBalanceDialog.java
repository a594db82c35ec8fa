/*
 * Plain Dialog that warns the account balance is too low to pay. The close icon dismisses it, and
 * the action button only forwards to an optional IBtnClickListener. Views are looked up and wired
 * in onCreate, so the listener can be set at any time before the button is tapped.
 */
package com.obrinor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obrinor.njcitizencard.R;

/**
 * @ClassName: NotEnoughAccountBalanceDialog
 * @Description:    余额不足支付提示框
 */
public class NotEnoughAccountBalanceDialog extends Dialog implements View.OnClickListener {
    private IBtnClickListener mIBtnClickListener;
    private ImageView ivClose;
    private Button btnNow;

    public NotEnoughAccountBalanceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_enough_account_balacce);
        ivClose = findViewById(R.id.ivClose);
        btnNow = findViewById(R.id.btnNow);
        ivClose.setOnClickListener(this);
        btnNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnNow:
                // With no listener set, tapping the button does nothing and the dialog stays open;
                // closing after the action is left to the callback.
                if (null != mIBtnClickListener) {
                    mIBtnClickListener.onBtnClickListener();
                }
                break;
            default:
                break;
        }
    }

    public void setIBtnClickListener(IBtnClickListener iBtnClickListener) {
        this.mIBtnClickListener = iBtnClickListener;
    }

    /**
     * Single callback for the action button; it takes no arguments.
     */
    public interface IBtnClickListener {
        void onBtnClickListener();
    }
}
