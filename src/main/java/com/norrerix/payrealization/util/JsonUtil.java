/*
 * Wraps JSONObject put and get so neither throws: failures are logged at verbose level, put skips
 * null values and get falls back to an empty string.
 */
package com.norrerix.payrealization.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * put a non-null value into obj; JSONObject and JSONArray values go through putOpt
	 */
	public static void put(JSONObject obj, String key, Object value) {
		// A null value is skipped, so the key is left absent or keeps its old value.
		if (value != null) {
			try {
				if (value instanceof JSONObject
						|| value instanceof JSONArray) {
					obj.putOpt(key, value);
				} else {
					obj.put(key, value);
				}
			} catch (Exception e) {
				Log.v("JsonUtil", "put error: " + e);
			}
		}
	}

	public static Object get(JSONObject object, String key) {
		// This is the result whenever the key is missing, JSON null or unreadable, so callers get
		// "" instead of null and must check the type of what comes back.
		Object obj = new String("");
		
		try {
			if (object.has(key) && !object.isNull(key)) {
				obj = object.get(key);
			}
		} catch (Exception e) {
			Log.v("JsonUtil", "get error: " + e);
		}
		return obj;
	}
}
