// Stand-in for OkGo 3's converter (com.lzy.okgo.convert.Converter), not served by any registry here:
// turns the OkHttp response into the callback's result type (payrealization's JsonConvert, JsonCallback).
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
