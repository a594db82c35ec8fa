/*
 * Generic response envelope holding a numeric return code, a message and a typed result; toString
 * quotes the result's own toString text.
 */
package com.melsadex.ble.bean.response;

public class BaseResponse<T> {
    public int returnCode;
    public String msg;
    public T result;

    @Override
    public String toString() {
        return "{" +
                "\"returnCode\": \"" + returnCode + "\"" +
                ",\"msg\": \"" + msg + "\"" +
                ",\"result\": \"" + result + "\"" +
                '}';
    }
}
