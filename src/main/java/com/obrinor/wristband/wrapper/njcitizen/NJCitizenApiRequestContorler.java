/*
 * Sends one POST per loadData call and passes the outcome to the callback. The body comes from
 * YTBaseRequest.getBasicRequest and the URL from the registered driver. The response is decrypted
 * with the driver's key, checked against the sign header and inspected for responseCode. Only then
 * is it parsed into the callback's TypeToken type.
 */
package com.obrinor.wristband.wrapper.njcitizen;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.wristband.wrapper.Driver;
import com.obrinor.wristband.wrapper.DriverManager;
import com.zenrelia.framework.android.context.FrameworkContext;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Map;

/**
 * 手环后台请求：报文同 YTBaseRequest.getBasicRequest，发往注册驱动的 getApiURL()，应答以驱动的
 * getDESKey() 解密并校验 sign 头（同 YTApiRequestContorler）；responseCode 为 0 时按回调的
 * TypeToken 解析交给 onSuccess，否则 onError(responseDesc)。收到应答后关闭调用方显示的加载框。
 */
public class NJCitizenApiRequestContorler<R, L> {

    private FrameworkContext context;
    private ApiRequestCallback<R, L> callback;

    public NJCitizenApiRequestContorler(FrameworkContext context, ApiRequestCallback<R, L> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadData(final String serviceCode, Map<String, String> bodyMap) {
        // Read once and captured, so the response is decrypted with the key of the driver that was
        // current when the request was sent.
        final Driver driver = DriverManager.getInstance().getDriver();
        RequestParams params = YTBaseRequest.getBasicRequest(serviceCode, bodyMap, context.getContext());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, driver.getApiURL(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before any callback, on both success and failure.
                context.hidenLoadding();
                ApiRespone<R, L> respone;
                try {
                    String src = HttpDESController.decode(responseInfo.result, driver.getDESKey());
                    Header header = responseInfo.getFirstHeader("sign");
                    // A missing header gives an empty sign, which is checked against the lowercase
                    // MD5 of the decrypted text.
                    String sign = header != null ? header.getValue() : "";
                    if (!HttpDESController.checkSign(sign, YTMD5Util.getMd5(src).toLowerCase())) {
                        callback.onException("app接受到参数有被修改风险，请联系客服");
                        return;
                    }
                    YTLogUtil.Log.i("返回报文" + serviceCode, src);
                    JSONObject object = new JSONObject(src);
                    // getInt throws if responseCode is absent, and the catch below turns that into
                    // onException.
                    if (object.getInt("responseCode") != 0) {
                        callback.onError(object.getString("responseDesc"));
                        return;
                    }
                    respone = YTGsonUtils.getInstance().getGson().fromJson(src, callback.getTypeToken().getType());
                } catch (Exception e) {
                    Logger.error("NJCitizenApiRequestContorler", e.getMessage());
                    callback.onException("处理异常");
                    return;
                }
                // Outside the try, so an exception thrown by the callback's own onSuccess is not
                // reported as a processing error.
                callback.onSuccess(respone);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                context.hidenLoadding();
                callback.onError("网络不给力，请重试");
            }
        });
    }
}
