/*
 * Extends OkGo's AbsCallback to turn an HTTP response into T by handing it to JsonConvert with a
 * type chosen at run time. A caller either passes a Type or Class, or subclasses it with a
 * concrete type argument that convertResponse reads by reflection.
 */
package com.norrerix.payrealization.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 从子类的泛型参数中取出响应类型
                Type genType = getClass().getGenericSuperclass();
                // This only works when the direct superclass is JsonCallback with a concrete
                // argument, e.g. new JsonCallback<BaseResp<Mac2Bean>>(){}. The result is cached in
                // type, so later calls take the outer else branch.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                return new JsonConvert<T>(type).convertResponse(response);
            } else {
                return new JsonConvert<T>(clazz).convertResponse(response);
            }
        } else {
            return new JsonConvert<T>(type).convertResponse(response);
        }
    }
}
