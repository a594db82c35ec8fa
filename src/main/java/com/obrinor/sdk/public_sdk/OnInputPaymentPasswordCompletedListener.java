/*
 * Callback that receives the payment password once its entry is complete.
 */
package com.obrinor.sdk.public_sdk;

/**
 * 公开库：输入支付密码监听回调
 */
public interface OnInputPaymentPasswordCompletedListener {

    void onInputCompleted(String password);

}
