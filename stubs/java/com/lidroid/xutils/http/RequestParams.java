// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: the parameters of one
// request. The callers only add body parameters; HttpUtils sends them form-urlencoded (UTF-8) in the body
// of a POST, or in the query string of a GET.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /** No caller adds query string parameters, so this list is always empty. */
    public List<NameValuePair> getQueryStringParams() {
        return Collections.emptyList();
    }
}
