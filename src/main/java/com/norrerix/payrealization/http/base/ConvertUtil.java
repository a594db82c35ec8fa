/*
 * Routes all JSON reading and writing through one shared default Gson instance, using thin static
 * overloads for strings, readers, and Class or Type targets.
 */
package com.norrerix.payrealization.http.base;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * @description 基于 Gson 的 http 数据转化方式
 */
public class ConvertUtil {
    private static Gson create() {
        // Reading GsonHolder.gson triggers that class's initialisation on first use, which the JVM
        // performs lazily and once, so every caller gets the same Gson.
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * The Type overloads keep generic arguments, e.g. a TypeToken type for List<Foo>, which a
     * Class overload would lose.
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    private static class GsonHolder{
        private static Gson gson = new Gson();
    }
}
