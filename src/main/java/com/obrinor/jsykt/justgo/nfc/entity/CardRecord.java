/*
 * One transaction line with four string fields, none of which is parsed here. amount and dateTime
 * stay in whatever format the setter was given. No serialVersionUID is declared, so the runtime
 * derives one from the class structure, and adding or removing fields changes it.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

import java.io.Serializable;

/**
 * 卡交易记录：交易类型、金额、时间、来源；放在 ArrayList 中随 Intent 传递，故可序列化
 */
public class CardRecord implements Serializable {

    private String cardType;
    private String amount;
    private String dateTime;
    private String source;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
