/*
 * Turns an OkGo HTTP response into a typed value for a request callback. convertResponse settles
 * the target type from the constructor argument or, failing that, from the type argument of a
 * subclass. It then dispatches to one of three parsers by the kind of Type. Each parser reads the
 * body through a Gson JsonReader via ConvertUtil and closes the response once parsed.
 * Parameterized types must yield a non-empty returnCode or the conversion throws, except
 * BaseResp<Void>, which is read as NoReturnResp and converted.
 */
package com.norrerix.payrealization.http;

import android.text.TextUtils;

import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.event.EventBusUtil;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.http.base.ConvertUtil;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {
    /**
     * Resolved target type; it is filled lazily from the generic superclass on the first
     * conversion and reused by every later call.
     */
    private Type type;
    private Class<T> clazz;

    /**
     * With no argument, T must be fixed by a subclass such as an anonymous new
     * JsonConvert<Foo>(){}, because convertResponse reads it from the generic superclass.
     */
    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // A Class given to the constructor is used only when no Type was given; when neither is
        // set, the superclass type argument is stored in type, so later calls skip this
        // reflection.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }

        // Example: BaseResp<User> is a ParameterizedType and goes to parseParameterizedType;
        // String.class goes to parseClass; a generic array or wildcard type falls through to
        // parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 按传入的类解析返回数据，String、JSONObject、JSONArray 直接读取正文
     *
     * @param response 返回数据
     * @param rawType  类型
     * @return 返回
     * @throws Exception 异常信息
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        JsonReader jsonReader = new JsonReader(body.charStream());
        // body.string() reads the whole body as text and closes it, so these three branches need
        // no response.close() of their own.
        if (rawType == String.class) {
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            // Any other class is bound by Gson field mapping, then the response is closed.
            T data = ConvertUtil.fromJson(jsonReader, rawType);
            response.close();
            return data;
        }
    }

    /**
     * 传入的参数就已经是最后一级的类型，直接返回
     *
     * @param response 返回数据
     * @param type     类型
     * @return 返回
     * @throws Exception 异常信息
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T data = ConvertUtil.fromJson(jsonReader, type);
        response.close();
        return data;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                     //第一级泛型类型
        Type typeArgument = type.getActualTypeArguments()[0]; //第二级泛型类型

        // A parameterized type whose raw type is not BaseResp is still read and returned as a
        // BaseResp, so its raw type has to be BaseResp-compatible for the cast to hold.
        if (rawType != BaseResp.class) {
            BaseResp baseDto = ConvertUtil.fromJson(jsonReader, type);
            response.close();
            String code = baseDto.returnCode;
            // An empty or missing returnCode counts as a failed parse; code "9998" also posts
            // LOGIN_INVALID, and the response is still returned to the caller.
            if (!TextUtils.isEmpty(code)) {
                if ("9998".equals(code)) {
                    EventBusUtil.post(EventCode.LOGIN_INVALID);
                }
                return (T) baseDto;
            } else {
                throw new IllegalStateException("错误信息：解析失败");
            }
        } else {
            if (typeArgument == Void.class) {
                //无数据类型,表示没有result数据的情况,直接返回BaseResp
                NoReturnResp baseDto = ConvertUtil.fromJson(jsonReader, NoReturnResp.class);
                response.close();
                return (T) baseDto.toBaseResp();
            } else {
                // BaseResp<X> with a real X is parsed with full generic information so result is
                // bound as X; the returnCode check applies here, but no event is posted.
                BaseResp baseDto = ConvertUtil.fromJson(jsonReader, type);
                response.close();
                String code = baseDto.returnCode;
                if (!TextUtils.isEmpty(code)) {
                    return (T) baseDto;
                } else {
                    throw new IllegalStateException("错误信息：解析失败");
                }
            }
        }
    }
}
