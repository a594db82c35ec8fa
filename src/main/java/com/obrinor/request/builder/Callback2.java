package com.obrinor.request.builder;

/**
 * Result callback with success, failure and server-error outcomes.
 */
public interface Callback2<T> {
    void onSuccess(T data);

    void onFailure(String message, Exception e);

     void onServerReturnError(String flag);
}
