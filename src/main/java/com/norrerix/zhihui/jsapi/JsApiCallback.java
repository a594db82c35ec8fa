/*
 * Host-side actions the bridge delegates: module jumps and location lookup.
 */
package com.norrerix.zhihui.jsapi;

public interface JsApiCallback {
    void toModule(String module, String params);
    String getAppLocation();
}
