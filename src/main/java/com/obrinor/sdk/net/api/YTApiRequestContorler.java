/*
 * Sends one POST request per API service code and routes the outcome to an IHandlerState. loadData
 * builds the request parameters from the service code, body map and context, then sends them with
 * xUtils HttpUtils. The response is handled later in a callback: the body is decoded with
 * HttpDESController, a lowercase MD5 of the decoded text is compared with the "sign" response
 * header, and only an accepted pair is parsed as JSON and passed to onSuccess. When the controller
 * is built from a YTApiRequestState, the nested MyHandlerState adapts these calls and also checks
 * the "responseCode" of the JSON before reporting success.
 */
package com.obrinor.sdk.net.api;

import com.obrinor.sdk.net.YTHttpUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.net.IHandlerState;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.utils.HttpDESController;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class YTApiRequestContorler<T> {
    /**
     * When true, loadData shows the support object's progress dialog before sending; each
     * constructor sets it explicitly.
     */
    private boolean loadding = true;
    protected ObrinorAbstractSupport obrinorAbstractSupport;
    private IHandlerState mHandlerState;
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public YTApiRequestContorler(boolean loadding, ObrinorAbstractSupport obrinorAbstractSupport, IHandlerState mHandlerState) {
        this.loadding = loadding;
        this.obrinorAbstractSupport = obrinorAbstractSupport;
        this.mHandlerState = mHandlerState;
    }

    /**
     * Wraps the caller's YTApiRequestState in MyHandlerState, so JSON results are screened by
     * responseCode before they reach the caller.
     */
    public YTApiRequestContorler(boolean loadding, ObrinorAbstractSupport obrinorAbstractSupport, YTApiRequestState ytApiRequestState) {
        this.loadding = loadding;
        this.obrinorAbstractSupport = obrinorAbstractSupport;
        this.mHandlerState = new MyHandlerState(ytApiRequestState);
    }

    /**
     * Same as the constructor above, with the progress dialog turned on.
     */
    public YTApiRequestContorler(ObrinorAbstractSupport obrinorAbstractSupport, YTApiRequestState ytApiRequestState) {
       this(true, obrinorAbstractSupport, ytApiRequestState);
    }

    /**
     * 加载数据，进行网络请求
     *
     * @param serviceCode api接口编号
     * @param bodyMap     body参数
     */
    public void loadData(final String serviceCode, Map<String, String> bodyMap) {
        if (loadding)
            obrinorAbstractSupport.showProgressDialog();
        RequestParams params = YTBaseRequest.getBasicRequest(serviceCode, bodyMap, obrinorAbstractSupport.getContext());
        HttpUtils httpUtils = new HttpUtils();
        if (loadding)
            obrinorAbstractSupport.showProgressDialog();
        String url = YTHttpUrl.at("http://203.0.113.10:7000/example-openapi/api/example.html");
        // HttpUtils.send returns at once; the overridden callbacks run later, after loadData has
        // returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new YTRequestCallBack<String>(obrinorAbstractSupport.getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String src = HttpDESController.decode(responseInfo.result.toString(), "DES_KEY_PLACEHOLDER");
                    Header header = responseInfo.getFirstHeader("sign");
                    // If there is no "sign" header, sign stays an empty string and is still passed
                    // to checkSign.
                    String sign = "";
                    if (header != null) {
                        sign = header.getValue();
                    }
                    // The digest is taken over the decoded text, not the raw response body, and is
                    // lowercased before the comparison.
                    String md5 = YTMD5Util.getMd5(src).toLowerCase();
                    if (HttpDESController.checkSign(sign, md5)) {
                        // The result is replaced with the decoded text so that the log line and
                        // the JSON parsing both see plaintext.
                        responseInfo.result = src;
                        YTLogUtil.Log.i("返回报文" + serviceCode, responseInfo.result);
                        mHandlerState.onSuccess(new JSONObject(responseInfo.result));
                    } else {
                        mHandlerState.onException("app接受到参数有被修改风险，请联系客服");
                    }
                } catch (final Exception e) {
                    Logger.e("YTApiRequestContorler", e.getMessage());
                    mHandlerState.onException("处理异常");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures are reported through onError with a fixed retry message; the
                // HttpException and msg are not passed on.
                mHandlerState.onError("网络不给力，请重试");
            }
        });
    }

    private static class MyHandlerState implements IHandlerState {
        private YTApiRequestState requestState;

        private MyHandlerState(YTApiRequestState requestState) {
            this.requestState = requestState;
        }

        /**
         * Example outcomes: {"responseCode":0} passes the whole JSON text to success.
         * {"responseCode":5,"responseDesc":"x"} passes "x" to error. JSON with no responseCode
         * gives error("处理异常"). A non-numeric responseCode, or a missing responseDesc, throws and
         * ends in onException.
         */
        @Override
        public void onSuccess(JSONObject jsonObject) {
            /**
             * 检测返回报文的responseCode
             */
            try {
                if (jsonObject.has("responseCode")) {
                    if (jsonObject.getInt("responseCode") == 0) {
                        requestState.success(jsonObject.toString());
                    } else {
                        onError(jsonObject.getString("responseDesc"));
                    }
                } else {
                    onError("处理异常");
                }
            } catch (final Exception e) {
                Logger.e("YTApiRequestContorler", e.getMessage());
                onException("处理异常");
            }
        }

        @Override
        public void onError(String msg) {
            // With a null requestState, errors are silently ignored.
            if (null != requestState)
                requestState.error(msg);
        }

        @Override
        public void onException(String msg) {
            if (null != requestState)
                requestState.exception(msg);
        }
    }

}
