/*
 * Request payload carrying transType, rechargeSeq, rechargeTime, outAccCode and sensitiveData
 * beside the inherited type. The constructor assigns all of them in one call, and setters allow
 * later changes. No field is validated here, so null or malformed values pass straight through to
 * whatever consumes the request.
 */
package com.zenritec.njcard.sdk.request;

public class CpuMac2BusiReqInfo extends BaseBusiReqInfo {

    private String transType;
    private String rechargeSeq;
    private String rechargeTime;
    private String outAccCode;
    private String sensitiveData;

    /**
     * All five arguments after type are Strings, so their order must match this signature; a swap
     * still compiles without warning.
     */
    public CpuMac2BusiReqInfo(int type, String transType, String rechargeSeq, String rechargeTime, String outAccCode, String sensitiveData) {

        this.setType(type);
        this.transType = transType;
        this.rechargeSeq = rechargeSeq;
        this.rechargeTime = rechargeTime;
        this.outAccCode = outAccCode;
        this.sensitiveData = sensitiveData;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getRechargeSeq() {
        return rechargeSeq;
    }

    public void setRechargeSeq(String rechargeSeq) {
        this.rechargeSeq = rechargeSeq;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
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
