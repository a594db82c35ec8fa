/*
 * Pairs a recharge order id with the APDU command result for the card, so both values travel
 * together in one object and can be read through their getters.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;

public class TsmRechargeResult {

    /** 充值订单号 */
    private String tsmOrderId;
    /** APDU指令 */
    private TsmApduResult tsmApduResult;


    public String getTsmOrderId() {
        return tsmOrderId;
    }

    public void setTsmOrderId(String tsmOrderId) {
        this.tsmOrderId = tsmOrderId;
    }

    public TsmApduResult getTsmApduResult() {
        return tsmApduResult;
    }

    public void setTsmApduResult(TsmApduResult tsmApduResult) {
        this.tsmApduResult = tsmApduResult;
    }
}
