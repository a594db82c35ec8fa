package com.norrerix.payrealization.data.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 列表形式的 json: {"result":[...]}
 */
public class BaseListResp<T> {

    private List<T> result;

    public static <T> BaseListResp<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(BaseListResp.class, clazz).getType());
    }

    public List<T> getResult() {
        return result;
    }
}
