/*
 * Passes the response body on unparsed. parseNetworkResponse wraps response.data with cache
 * headers from HttpHeaderParser, and deliverResponse hands those bytes to the listener. Each
 * request takes its headers from RequestManager.createHeaders.
 */
package com.weltemex.citizencard.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley 请求：有 body 时以 JSON 文本（UTF-8）发出，返回的原始字节交给 listener（由调用方解密）
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final String body;
    private final Response.Listener<byte[]> listener;

    public ByteArrayRequest(int method, String url, JsonObject body,
                            Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // The JSON is turned to text once here; a null body makes getBody return null, so Volley
        // sends no body.
        this.body = body == null ? null : body.toString();
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestManager.createHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The bytes are passed on unchanged, whatever their encoding, and the cache entry follows
        // the response's own cache headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
