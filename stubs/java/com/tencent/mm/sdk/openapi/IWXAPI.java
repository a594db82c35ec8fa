// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served by any registry here. Written from its one
// caller, jsykt WeixinPayment.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    /** Registers the app with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when WeChat is not installed. */
    boolean sendReq(PayReq req);
}
