package com.zenritec.njcard.sdk.response;

/**
 * 服务器回复信息：the reply envelope, read by Gson; the reader uses only its business part.
 */
public class RespInfo<T extends BaseBusiRespInfo> {

    private T business;

    public T getBusiness() {
        return business;
    }
}
