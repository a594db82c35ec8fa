package com.zenritec.njcard.sdk;

/**
 * 卡操作结果回调
 * <p>
 * onSuccess carries a message or a result code as text ("0"/"1" after a card check); onFail carries
 * the reader's code (-1 network, -2 card command, -3 server reply, 0..10 card and load states) and
 * an exception whose message says what went wrong.
 */
public interface NanJingCardCallback {

    void onSuccess(String result);

    void onFail(int errorCode, Exception e);
}
