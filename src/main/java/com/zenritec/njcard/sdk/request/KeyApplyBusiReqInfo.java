/*
 * Request payload carrying keyType, uniCode, authCode and eRndB beside the inherited type. The
 * constructor fills all of them, and each stays mutable through its setter.
 */
package com.zenritec.njcard.sdk.request;

public class KeyApplyBusiReqInfo extends BaseBusiReqInfo {

    private String keyType;
    private String uniCode;
    private String authCode;
    private String eRndB;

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

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String geteRndB() {
        return eRndB;
    }

    public void seteRndB(String eRndB) {
        this.eRndB = eRndB;
    }

    /**
     * The argument order is keyType first, then uniCode, authCode and eRndB, unlike
     * ConsumeKeyBusiReqInfo, where uniCode comes first. All of these are Strings, so a mix-up
     * still compiles.
     */
    public KeyApplyBusiReqInfo(int type, String keyType, String uniCode, String authCode, String eRndB) {
        this.setType(type);

        this.keyType = keyType;
        this.uniCode = uniCode;
        this.authCode = authCode;
        this.eRndB = eRndB;
    }

}
