package com.norrerix.etublecore.business;

/**
 * Receives one answer of the etuble-core SDK.
 */
public interface OnBleRespListener2<T> {
    void onResponse(T response);
}
