/*
 * Request payload carrying tradeSeq, transTime, inAccCode and sensitiveData beside the inherited
 * type. The constructor fills every field in one call, and setters allow later changes. No value
 * is checked or formatted here, so callers must pass strings already in the form the receiving
 * side expects.
 */
package com.zenritec.njcard.sdk.request;

public class CashWithdrawCpuBusiReqInfo extends BaseBusiReqInfo {

    private String tradeSeq;
    private String transTime;
    private String inAccCode;
    private String sensitiveData;

    public CashWithdrawCpuBusiReqInfo(int type, String tradeSeq, String transTime, String inAccCode, String sensitiveData) {

        this.setType(type);
        this.tradeSeq = tradeSeq;
        this.transTime = transTime;
        this.inAccCode = inAccCode;
        this.sensitiveData = sensitiveData;
    }

    public void setInAccCode(String inAccCode) {
        this.inAccCode = inAccCode;
    }

    public String getInAccCode() {
        return inAccCode;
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
}
