/*
 * Callback contract where success delivers a result object plus a message, and failure delivers
 * only a message.
 */
package com.obrinor.wristband.hander;

/**
 * 用户回调
 */

public interface BlueToothCallback {


    void onSuccess(Object resultObj , String msg);


    void onFailure(String msg);
}
