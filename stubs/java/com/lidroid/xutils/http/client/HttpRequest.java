// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: the request methods that
// HttpUtils.send takes. Written from the app's callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
