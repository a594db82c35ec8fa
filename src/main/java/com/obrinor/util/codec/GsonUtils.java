package com.obrinor.util.codec;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * gson格式化
 *
 */
public class GsonUtils {

    /**
     * 转换为json字符串
     *
     * @param object 转换内容
     * @param <T>    泛型
     * @return json字符串
     */
    public static  <T> String toJson(T object) {
        return new Gson().toJson(object);
    }

    /**
     * json字符串转为对象
     *
     * @param json json字符串
     * @param type 类型
     * @param <T>  泛型
     * @return 转换后对象
     */
    public static  <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
