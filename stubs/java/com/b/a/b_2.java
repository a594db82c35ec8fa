// Stand-in for OkGo 3's entry class under the obfuscated name that payrealization's HttpRequest
// imports (com.b.a.b_2), not served by any registry here: b(url) starts a POST request, which runs
// with the set-up made through com.lzy.okgo.OkGo.
package com.b.a;

import com.lzy.okgo.request.PostRequest;

public class b_2 {

    /** A POST request to url. */
    public static <T> PostRequest<T> b(String url) {
        return new PostRequest<T>(url);
    }
}
