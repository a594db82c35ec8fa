/*
 * Single-method generic callback that delivers one result of type T.
 */
package com.melsadex.ble.listener;

public interface ResultCallback<T> {
    void onResult(T result);
}
