/*
 * Card snapshot with its identification, balance, validity and a list of CardRecord entries.
 * cardRecords is declared as ArrayList rather than List so that the whole object stays
 * Serializable, because ArrayList and CardRecord are both Serializable.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包交通卡：卡号、余额（元）、有效期、发卡方代码、业务标识与交易记录；随 Intent 传递，故可序列化
 */
public class TsmCard implements Serializable {

    private String cardNo;
    /**
     * The balance is text in yuan, as the class comment states, so convert it before comparing or
     * adding amounts.
     */
    private String balance;
    private String validityDate;
    private String setsmCode;
    private String cardBusiness;
    private ArrayList<CardRecord> cardRecords;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getSetsmCode() {
        return setsmCode;
    }

    public void setSetsmCode(String setsmCode) {
        this.setsmCode = setsmCode;
    }

    public String getCardBusiness() {
        return cardBusiness;
    }

    public void setCardBusiness(String cardBusiness) {
        this.cardBusiness = cardBusiness;
    }

    public ArrayList<CardRecord> getCardRecords() {
        return cardRecords;
    }

    public void setCardRecords(ArrayList<CardRecord> cardRecords) {
        this.cardRecords = cardRecords;
    }
}
