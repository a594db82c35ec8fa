// Stand-in for the solsavia JSON helper (org.solsavia.components.util.JsonUtil), part of the native "etuble-core"
// wristband SDK, not served by any registry here. Written from its callers in com/norrerix/etublecore: get gives
// the value under a key (null when missing or JSON null), put stores one without a checked exception.
package org.solsavia.components.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    @SuppressWarnings("unchecked")
    public static <T> T get(JSONObject json, String key) {
        Object value = json.opt(key);
        return (T) (value == JSONObject.NULL ? null : value);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
