// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served by any registry here. Written from its one
// caller, jsykt WeixinPayment. WeChat is never installed here: the API it gives refuses every call.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
