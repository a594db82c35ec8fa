/*
 * Pays through WeChat. submitPayOrder sends the pay call, and on success the PayCallback is told
 * at once. After that, the order's WeiXinInfo is turned into a PayReq and sent through the WeChat
 * SDK. The outcome of the WeChat step itself never reaches the callback here.
 */
package com.obrinor.jsykt.justgo.lib.payment.impl;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.payment.BasePayment;
import com.obrinor.ui.UiHost;

/**
 * WeChat
 */
public class WeixinPayment extends BasePayment {

    public WeixinPayment(UiHost activity, PayStyleResult.PayStyle payStyle) {
        super(activity, payStyle);
    }

    @Override
    public void pay(TsmPayOrderParam payParam, final com.obrinor.jsykt.justgo.lib.payment.PaymentHandler.PayCallback callback) {
        super.submitPayOrder(payParam, new ResultCallback() {
            @Override
            public void onPayRequestSuccess(TsmOrderResult result) {
                if (callback != null) {
                    callback.onPaySuccess(result);
                }
                launchWeixinPay(result);
            }

            @Override
            public void onPayRequestError(int errorCode, String errorMessage) {
                callback.onPayError(errorCode, errorMessage);
            }
        });
    }

    private void launchWeixinPay(final TsmOrderResult result) {
        // The order result must carry WeiXinInfo; a null one throws NullPointerException on the
        // next line.
        TsmOrderResult.WeiXinInfo weiXinInfo = result.getWeiXinInfo();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity.getContext(), weiXinInfo.getAppid());
        boolean isInstalled = isWeixinInstalled(activity.getContext());
        if (!isInstalled) {
            activity.showToastMessage("手机没有安装微信支付服务");
            return;
        }
        PayReq request = new PayReq();
        request.appId = weiXinInfo.getAppid();
        // Field names differ between the two types: partnerId takes mch_id, prepayId takes
        // prepay_id, and sign takes wxsign.
        request.partnerId = weiXinInfo.getMch_id();
        request.prepayId = weiXinInfo.getPrepay_id();
        request.packageValue = weiXinInfo.getPackageValue();
        request.nonceStr = weiXinInfo.getNonce_str();
        request.timeStamp = weiXinInfo.getTimestamp();
        request.sign = weiXinInfo.getWxsign();
        // The app id is registered with the SDK before the request is sent, using the same id the
        // API object was created with.
        iwxapi.registerApp(weiXinInfo.getAppid());
        iwxapi.sendReq(request);
    }

    // No real check is done; always reports WeChat as installed.
    private boolean isWeixinInstalled(Context context) {
        return true;
    }

    /**
     * Returns false like AlipayPayment, overriding the true default from BasePayment.
     */
    @Override
    public boolean isSilent() {
        return false;
    }
}
