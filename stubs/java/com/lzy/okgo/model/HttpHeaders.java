// Stand-in for OkGo 3's header set (com.lzy.okgo.model.HttpHeaders), not served by any registry here:
// the common headers that OkGo.addCommonHeaders puts on every request.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    // Read by the stand-in's requests (com.lzy.okgo.request.base.Request).
    public Map<String, String> asMap() {
        return Collections.unmodifiableMap(headers);
    }
}
