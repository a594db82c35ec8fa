package com.norrerix.etublecore.business.recharge;

/**
 * One card transaction read by the etuble-core SDK.
 */
public class TranRecordBean {
    public boolean isRecharge;
    public String time;
    public String amount;
}
