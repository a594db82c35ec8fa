/*
 * Sets up a PassGuardEdit field for a six-digit numeric payment password and reports the encrypted
 * result. init applies the license, number pad, shuffled keys, encryption and cipher key, then
 * initializes the keyboard. A text watcher checks the length after each change and, at six, passes
 * getAESCiphertext to the registered OnInputListener.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import cn.passguard.PassGuardEdit;

import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTConfig;

/**
 * 支付密码键盘
 */
public class PayPassGuard extends PassGuardEdit {

    private OnInputListener mInputListener;

    public PayPassGuard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLicense(YTConfig.payPswLicense); //设置license
        useNumberPad(true);//使用数字键盘
        setMaxLength(6);//设置输入长度
        setButtonPress(true);// 打开按键的气泡显示
        setReorder(1);//打开乱序
        setEncrypt(true); // 开启加密插件
        EditTextAlwaysShow(false);//不显示粘贴菜单
        // The member token is read once, when the view is built.
        setCipherKey(YTUserInfoPref.getInstance(getContext()).getMemberToken()); // 以会员令牌作为加密密钥
        initPassGuardKeyBoard();//初始化键盘

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches the length given to setMaxLength; the listener receives ciphertext,
                // never the plain digits, and nothing is sent when no listener is set.
                if (getLength() == 6) {
                    if (mInputListener != null)
                        mInputListener.onInputDone(getAESCiphertext());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.mInputListener = inputListener;
    }


    /**
     * Callers implement it by subclassing, for example anonymously.
     */
    public abstract static class OnInputListener {
        protected abstract void onInputDone(String pass);
    }
}
