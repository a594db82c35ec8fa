/*
 * Base for the app's JSON API calls. Subclasses supply the path and the result type. getParams
 * builds the request: fixed headers, device info, the session token, a signature of param, and
 * then either a JSON body or multipart files. getCallback parses the reply into a BaseResult and
 * dispatches it to the caller's callback. Only response code "0000" counts as success; any other
 * code goes to onServerReturnError. A null parse result, or an error reported to onError, goes to
 * onFailure.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.obrinor.jsykt.justgo.lib.entity.DeviceInfo;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.util.EncryptionUtils;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.request.AppConfig;
import com.obrinor.request.RequestExecutor;
import com.obrinor.request.RequestExecutor.RequestParams2;
import com.obrinor.request.builder.RequestBuilder;
import com.obrinor.request.builder.Callback2;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.util.codec.GsonUtils;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.FormFile;
import com.obrinor.weconexbaselibrary.http2.RequestOptions;
import com.obrinor.weconexbaselibrary.http.model.NameValueList;
import com.obrinor.weconexbaselibrary.http.model.NameValuePair;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public abstract class ApiRequest<P, T> extends RequestBuilder<BaseResult<T>> {

    protected Callback2<T> callback;
    /**
     * Each request owns its RequestParams2; getParams fills in its config and URL and returns it.
     */
    protected RequestParams2 requestConfig = new RequestParams2();
    protected P param;
    protected Map<String, String> headers;

    protected List<FormFile> formParts;


    /**
     * JSON-only form: headers and formParts stay null, so getParams sends param as a JSON body.
     */
    public ApiRequest(boolean showLoading, UiHost uiHost, P param, SimpleCallback<T> callback) {
        this.requestConfig.uiHost = uiHost;
        this.requestConfig.showLoading = showLoading;
        this.param = param;
        this.callback = callback;
    }

    /**
     * Multipart form: param stays null, so the signature is computed over null, and a non-empty
     * formParts list is uploaded with headers set as the body.
     */
    public ApiRequest(boolean showLoading, UiHost uiHost, Map<String, String> headers, List<FormFile> formParts, SimpleCallback<T> callback) {
        this.requestConfig.uiHost = uiHost;
        this.requestConfig.showLoading = showLoading;
        this.headers = headers;
        this.formParts = formParts;
        this.callback = callback;
    }

    public ApiRequest(boolean showLoading, UiHost uiHost, P param, Map<String, String> headers, List<FormFile> formParts, SimpleCallback<T> callback) {
        this.requestConfig.uiHost = uiHost;
        this.requestConfig.showLoading = showLoading;
        this.param = param;
        this.headers = headers;
        this.formParts = formParts;
        this.callback = callback;
    }


    @Override
    public RequestParams2 getParams() {

        //设置要传入的Header
        NameValueList nvl = new NameValueList();
        nvl.add(new NameValuePair("Content-type", "application/json"));
        nvl.add(new NameValuePair("Accept", "application/json"));
        // requestConfig.uiHost is dereferenced here, so every request needs a non-null UiHost even
        // when showLoading is false.
        nvl.add(new NameValuePair("deviceInfo", GsonUtils.toJson(new DeviceInfo().getDeviceInfo(requestConfig.uiHost.getContext()))));
        nvl.add(new NameValuePair("token", getSession().getClientId()));//token
        nvl.add(new NameValuePair("appID", "4"));//appID
        // The signature is computed from param alone; uploaded files do not enter it.
        String sign = EncryptionUtils.sign(param);
        nvl.add(new NameValuePair("signMsg", sign));//signMsg

        RequestOptions options = new RequestOptions();
        //设置请求头
        options.setEncoder(nvl);
        //设置发送给服务器的HTTP请求内容type为json
        options.setContentType(MediaType.parse("application/json;charset=utf-8"));

        // A null or empty file list falls through to the JSON branch, so a multipart request with
        // no files sends param, possibly null, as JSON.
        if(formParts != null && !formParts.isEmpty()) {
            options.setBody(headers);
            options.setMediaType(MediaType.parse(getMediaType()));
            // 1：表单方式提交文件
            options.setTimeout(1);
            options.setFiles(formParts);
        }else{
            // 2：以json方式提交参数
            options.setTimeout(2);
            options.setBody(param == null ? null : GsonUtils.toJson(param));
        }

        requestConfig.config = options;
        // The URL is the session's getAuthToken() value with the subclass path appended.
        requestConfig.url = getSession().getAuthToken() + getPath();
        return requestConfig;

    }

    @Override
    public RequestExecutor.ParsingCallback<BaseResult<T>> getCallback() {
        return new RequestExecutor.ParsingCallback<BaseResult<T>>() {

            @Override
            protected BaseResult<T> parse(String serverResult) {
                return parseResult(serverResult);
            }

            protected BaseResult<T> parseResult(String serverResult) {
                // The unchecked cast relies on getResultType describing BaseResult of this
                // request's data type. A mismatch is not caught here; it shows up later as a
                // ClassCastException where the data is used.
                return (BaseResult<T>) GsonUtils.fromJson(serverResult, getResultType());
            }

            @Override
            public void onSuccess(BaseResult<T> result) {

                // Routing through onError means a null parse result reaches callback.onFailure
                // with a null message and a null exception.
                if (result == null) {
                    onError(null,null);
                    return;
                }
                // getResponseCode() is not null-checked, so a reply without a code throws
                // NullPointerException here.
                if (!result.getResponseCode().equals("0000")) {
                    if (result.getResponseCode().matches("")) {
                        UserConfig.getInstance(requestConfig.uiHost.getContext()).clear();
                    }
                    if (callback != null) {
                        // SimpleCallback receivers get the code as an int, so a non-numeric code
                        // makes Integer.parseInt throw NumberFormatException. Other Callback2
                        // types receive only the description.
                        if (callback instanceof SimpleCallback) {
                            ((SimpleCallback<T>) callback).onServerReturnError(Integer.parseInt(result.getResponseCode()), result.getResponseDesc());
                        } else {
                            callback.onServerReturnError(result.getResponseDesc());
                        }
                    }
                    return;
                }
                // Only after the "0000" check is the data field unwrapped and passed to onSuccess
                // as it is.
                if (callback != null) {
                    callback.onSuccess(result.getData());
                }

            }

            @Override
            public void onError(String msg, Exception ex) {
                if (callback != null) {
                    callback.onFailure(msg, ex);
                }
            }

        };
    }

    /**
     * 获取会话
     */
    protected AppConfig getSession() {
        // All requests share the AppConfig singleton, which supplies both the token header and the
        // URL base.
        return AppConfig.INSTANCE;
    }

    //返回结果的类型，由子类实现
    protected abstract Type getResultType();

    //获取请求路径
    protected abstract String getPath();

    /**
     * 获取媒体类型，图片，声音，视频
     */
    protected String getMediaType() {
        // Default media type for multipart parts; override it to upload other media.
        return "image/*";
    }
}
