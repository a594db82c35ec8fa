/*
 * Reads JSON text: org.json for single-key lookups, and one shared Gson instance for mapping text
 * to classes and lists.
 */
package com.weltemex.citizencard.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON 解析（gson）
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 顶层对象里 key 的值（字符串即原文）；不是 JSON 对象或没有这个 key 时返回 null。
     */
    public static Object getValue(String json, String key) {
        try {
            // A missing key gives null. A JSON null value comes back as JSONObject.NULL, and
            // nested objects as JSONObject or JSONArray.
            return new JSONObject(json).opt(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 文本不是合法 JSON 时抛出 gson 的 JsonSyntaxException */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** JSON 数组文本逐项解析成 clazz */
    public static <T> ArrayList<T> toList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        // Malformed text or a non-array top level makes Gson throw here.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            // Each element is mapped separately, so a JSON null element becomes a null entry in
            // the list.
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
