/*
 * Holds one command's response data and status word as strings. ApduRequest carries a list of
 * these in its request body.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

/**
 * 一条 APDU 的执行结果：响应数据与状态字
 */
public class TsmReturnApdu {

    private String responseData;
    private String status;

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
