/*
 * Request payload carrying uniCode, authCode and eRndB beside the inherited type. The constructor
 * sets all of them, and each can be changed through its setter.
 */
package com.zenritec.njcard.sdk.request;

public class ConsumeKeyBusiReqInfo extends BaseBusiReqInfo {

    private String uniCode;//设备唯一标识
    private String authCode;//状态认证
    private String eRndB;
    public ConsumeKeyBusiReqInfo(int type, String uniCode, String authCode, String eRndB) {
        this.setType(type);
        this.uniCode = uniCode;
        this.authCode = authCode;
        this.eRndB = eRndB;
    }

    public String getUniCode() {
        return uniCode;
    }

    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * The accessor is named geteRndB, keeping the field's lowercase e, so code that looks it up by
     * name must use this exact spelling.
     */
    public String geteRndB() {
        return eRndB;
    }

    public void seteRndB(String eRndB) {
        this.eRndB = eRndB;
    }
}
