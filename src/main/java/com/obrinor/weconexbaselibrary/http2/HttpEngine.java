/*
 * Declares the HTTP engine contract: URL building, common parameter injection, several send
 * variants, shared success and error handling, and SSL settings. The three map-based send methods
 * are deprecated; AbstractHttpEngine chains them so a subclass only implements sendWithFiles among
 * them.
 */
package com.obrinor.weconexbaselibrary.http2;

import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http.model.NameValueList;
import com.obrinor.weconexbaselibrary.network.ssl.SslSettings;

import java.util.List;
import java.util.Map;

public interface HttpEngine {
    long getDefaultTimeout();

    /**
     * Map-based URL builder, deprecated in favour of buildUrl with a NameValueList.
     */
    @Deprecated
    String buildUrlWithParams(Map<String, String> params, String url);

    String buildUrl(NameValueList params, String url);

    Map<String, String> addCommonParams(Map<String, String> map);

    @Deprecated
    void sendLegacy(boolean showLoadding, String url, UiHost uiHost, String tag, Map<String, String> params,
                    HttpCallback<String> callback);

    @Deprecated
    void sendWithParams(boolean showLoadding, String url, UiHost uiHost, String tag, Map<String, String> requestParams,
			Map<String, String> extraParams, HttpCallback<String> callback);

    @Deprecated
    void sendWithFiles(boolean showLoadding, String url, UiHost uiHost, String tag, Map<String, String> requestParams,
			Map<String, String> extraParams, List<FormFile> files, HttpCallback<String> callback);

    /**
     * Unlike the deprecated variants, extra parameters come as a NameValueList.
     */
    void send(boolean showLoadding, String url, UiHost uiHost, String tag, Map<String, String> requestParams,
              NameValueList extraParams, HttpCallback<String> callback);

    /**
     * Takes the HTTP method and a RequestOptions bundle (body, files, media types, timeout) in
     * place of separate arguments.
     */
    void execute(HttpMethod method, boolean showLoadding, String url, UiHost uiHost, String tag,
                 RequestOptions opts, HttpCallback<String> callback);

    /**
     * AbstractHttpEngine hides loading here only when showLoadding is true and a host is given.
     */
    void handleError(boolean showLoadding, HttpCallback callback, UiHost host, Exception e);

    void handleSuccess(boolean showLoadding, HttpCallback callback, Object result, UiHost host);

    SslSettings getConverter();
}
