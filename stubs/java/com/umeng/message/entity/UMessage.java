// Stand-in for Umeng push's message (com.umeng.message.entity.UMessage), not served by any registry here.
// Written from its caller ObrinorPushIntentService: built from the message JSON, read through the fields
// ticker, text and custom. They are read from the object "body" of the JSON when it has one, else from the
// JSON itself; a missing field is "".
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String text;
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        ticker = body.optString("ticker");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
