/*
 * Request payload carrying rechargeSeq, redressSeqNo, redressTime and flag beside the inherited
 * type. The constructor sets all of them, and each stays mutable through its setter.
 */
package com.zenritec.njcard.sdk.request;

public class FlushesBusiReqInfo extends BaseBusiReqInfo {
    private String rechargeSeq;
    private String redressSeqNo;
    private String redressTime;
    private String flag;

    /**
     * The four String arguments after type must arrive in this order. Because rechargeSeq and
     * redressSeqNo are both Strings, the compiler will not notice if they are swapped.
     */
    public FlushesBusiReqInfo(int type, String rechargeSeq, String redressSeqNo, String redressTime, String flag) {
        this.setType(type);
        this.rechargeSeq = rechargeSeq;
        this.redressSeqNo = redressSeqNo;
        this.redressTime = redressTime;
        this.flag = flag;
    }

    public String getRechargeSeq() {
        return rechargeSeq;
    }

    public void setRechargeSeq(String rechargeSeq) {
        this.rechargeSeq = rechargeSeq;
    }

    public String getRedressSeqNo() {
        return redressSeqNo;
    }

    public void setRedressSeqNo(String redressSeqNo) {
        this.redressSeqNo = redressSeqNo;
    }

    public String getRedressTime() {
        return redressTime;
    }

    public void setRedressTime(String redressTime) {
        this.redressTime = redressTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
