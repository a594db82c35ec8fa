/*
 * Request payload carrying uniCode, authCode, tradeSeq, transTime, eRndB, inAccCode and
 * sensitiveData beside the inherited type. The constructor takes all seven of these as Strings, so
 * swapped arguments compile without warning. Setters allow later changes, and nothing is validated
 * here.
 */
package com.zenritec.njcard.sdk.request;

public class CashWithdrawDesfireBusiReqInfo extends BaseBusiReqInfo {

    private String uniCode;//设备唯一标识
    private String authCode;//状态认证
    private String tradeSeq;
    private String transTime;
    private String eRndB;
    private String inAccCode;
    private String sensitiveData;

    /**
     * The parameter order must match every caller exactly, because each argument after type is a
     * String and the compiler cannot catch a mix-up.
     */
    public CashWithdrawDesfireBusiReqInfo(int type, String uniCode, String authCode, String tradeSeq, String transTime, String eRndB, String inAccCode, String sensitiveData) {
        this.setType(type);
        this.uniCode = uniCode;
        this.authCode = authCode;
        this.tradeSeq = tradeSeq;
        this.transTime = transTime;
        this.eRndB = eRndB;
        this.inAccCode = inAccCode;
        this.sensitiveData = sensitiveData;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getSensitiveData() {
        return sensitiveData;
    }

    public void setSensitiveData(String sensitiveData) {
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

    /**
     * The accessor names keep the field's lowercase e, giving geteRndB and seteRndB rather than
     * getERndB; code that looks them up by name must use this spelling.
     */
    public String geteRndB() {
        return eRndB;
    }

    public void seteRndB(String eRndB) {
        this.eRndB = eRndB;
    }

    public String getInAccCode() {
        return inAccCode;
    }

    public void setInAccCode(String inAccCode) {
        this.inAccCode = inAccCode;
    }
}
