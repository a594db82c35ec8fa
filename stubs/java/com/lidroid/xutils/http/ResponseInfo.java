// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: the answer handed to
// RequestCallBack.onSuccess (body in the public field result, the status and the response headers).
package com.lidroid.xutils.http;

import org.apache.http.Header;

import java.util.List;

public class ResponseInfo<T> {

    public T result;
    public final int statusCode;
    private final List<Header> headers;

    public ResponseInfo(int statusCode, List<Header> headers, T result) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.result = result;
    }

    /** The first response header of that name (names compared without case), or null. */
    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }
}
