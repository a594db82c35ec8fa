package com.norrerix.etublecore.business;

/**
 * An answer of the etuble-core SDK, from the wristband or the server: returnCode 0 is success.
 */
public class RespBean<T> {
    public int returnCode;
    public String msg;
    public T result;
}
