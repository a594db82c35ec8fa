/*
 * Single-method callback carrying one value of type T.
 */
package com.obrinor.sdk.utils;

/**
 * 通用回调
 */
public interface Callbackable<T> {
    void callback(T t);
}
