/*
 * Common response envelope holding a return code, a message, a typed result and a field string,
 * printed by toString as JSON-like text.
 */
package com.norrerix.payrealization.http.base;

import java.io.Serializable;

public class BaseResp<T> implements Serializable {
    public String returnCode;
    public String msg;
    public T result;
    public String field;
    @Override
    public String toString() {
        // Values are quoted without escaping, so null prints as "null" and result prints its own
        // toString(), e.g. {"returnCode":"0","msg":"null",...}.
        String returnCode = "\"returnCode\":\"" + this.returnCode + "\"";
        String msg = ",\"msg\":\"" + this.msg + "\"";
        String result = ",\"result\":\"" + this.result + "\"";
        String field = ",\"field\":\"" + this.field + "\"";
        return "{" + returnCode + msg + result + field + "}";
    }
}
