package com.obrinor.request.builder;

import com.obrinor.request.RequestExecutor;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

/**
 * Supplies method, parameters and callback for RequestExecutor.execute(RequestBuilder).
 * getResultType and getUrlSuffix default to null and empty.
 */
public abstract class RequestBuilder<T> {

    public abstract HttpMethod getRequestType();

    public abstract RequestExecutor.ParsingCallback<T> getCallback();

    public abstract RequestExecutor.RequestParams2 getParams();

    protected java.lang.reflect.Type getResultType() {
        return null;
    }
    public String getUrlSuffix() {
        return "";
    }
}
