/*
 * Request payload carrying uniCode, authCode, transType, eRndB, outAccCode and sensitiveData
 * beside the inherited type. The constructor assigns everything in one call, and setters allow
 * later changes. None of the values is checked here.
 */
package com.zenritec.njcard.sdk.request;

public class DesfireRechargeBusiReqInfo extends BaseBusiReqInfo {
    private String uniCode;//设备唯一标识
    private String authCode;//状态认证
    private String transType;
    private String eRndB;
    private String outAccCode;
    private String sensitiveData;

    /**
     * Six String arguments follow type, in the order uniCode, authCode, transType, eRndB,
     * outAccCode, sensitiveData. A swapped pair still compiles.
     */
    public DesfireRechargeBusiReqInfo(int type, String uniCode, String authCode, String transType, String eRndB, String outAccCode, String sensitiveData) {
        this.setType(type);
        this.uniCode = uniCode;
        this.authCode = authCode;
        this.transType = transType;
        this.eRndB = eRndB;
        this.outAccCode = outAccCode;
        this.sensitiveData = sensitiveData;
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

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * The accessors keep the lowercase e as geteRndB and seteRndB, matching the spelling used by
     * the other request classes in this package that hold eRndB.
     */
    public String geteRndB() {
        return eRndB;
    }

    public void seteRndB(String eRndB) {
        this.eRndB = eRndB;
    }

    public String getOutAccCode() {
        return outAccCode;
    }

    public void setOutAccCode(String outAccCode) {
        this.outAccCode = outAccCode;
    }

    public String getSensitiveData() {
        return sensitiveData;
    }

    public void setSensitiveData(String sensitiveData) {
        this.sensitiveData = sensitiveData;
    }
}
