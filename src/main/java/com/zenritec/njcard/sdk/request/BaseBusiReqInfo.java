package com.zenritec.njcard.sdk.request;

/**
 * 业务层请求基类
 * <p>
 * type is the business number of the call (1..13), sent as "type" inside "business".
 */
public class BaseBusiReqInfo {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
