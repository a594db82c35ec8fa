/*
 * Plain holder for four string fields of a reply, with no parsing or checks; toString prints each
 * value quoted.
 */
package com.melsadex.ble.bean.response;

public class ResultBean {
    public String result;
    public String body;
    public String resultCode;
    public String desc;

    @Override
    public String toString() {
        return "{" +
                "\"result\": \"" + result + "\"" +
                ",\"body\": \"" + body + "\"" +
                ",\"resultCode\": \"" + resultCode + "\"" +
                ",\"desc\": \"" + desc + "\"" +
                '}';
    }
}
