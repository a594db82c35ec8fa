/*
 * Base callback for API requests whose raw response arrives as a String. Each outcome (success,
 * error, exception) first dismisses the progress dialog of the support object given to the
 * constructor. Error and exception then also show their message as a long toast. Subclasses
 * declare a typed success method, and getRequestGenericClass finds its parameter type by
 * reflection and caches it.
 */
package com.obrinor.sdk.net.api;

import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;

import java.lang.reflect.Method;

public abstract class YTApiRequestState<T> implements RequestState<String> {

    private Class<? extends AbstractResultVo> requestGenericClass; // 泛型实际类
    private ObrinorAbstractSupport obrinorAbstractSupport;
    public YTApiRequestState(ObrinorAbstractSupport apiRequest) {
        this.obrinorAbstractSupport = apiRequest;
    }

    @Override
    public void success(String result) {
        obrinorAbstractSupport.dismissProgressDialog();

    }

    @Override
    public void error(String errorMessage) {
        obrinorAbstractSupport.dismissProgressDialog();
        obrinorAbstractSupport.showToastLong(errorMessage);
    }

    @Override
    public void exception(String exceptionMessage) {
        obrinorAbstractSupport.dismissProgressDialog();
        obrinorAbstractSupport.showToastLong( exceptionMessage);
    }
    // 取success方法的参数类型作为泛型请求类
    public Class<? extends AbstractResultVo> getRequestGenericClass() {
        // The scan runs only while the field is null, so the first result is cached; if nothing is
        // found, null is returned and the scan repeats on later calls.
        if (requestGenericClass == null) {
            // getDeclaredMethods lists only methods declared by the runtime subclass, not
            // inherited ones, so the base success(String) here is not seen.
            Method[] methods = getClass().getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if ("success".equals(methods[i].getName())) {
                    // The cast is unchecked, and declared-method order is unspecified, so with
                    // several success overloads the chosen one is not defined.
                    requestGenericClass =  (Class<? extends AbstractResultVo>) methods[i].getParameterTypes()[0];
                    break;
                }
            }
        }
        return requestGenericClass;
    }
}
