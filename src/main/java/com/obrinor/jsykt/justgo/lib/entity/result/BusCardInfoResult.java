/*
 * Carries one bus card's number, account balance, card balance, balance update time and account
 * type from a query result, each stored and returned as an unparsed string through plain getter
 * and setter pairs.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

public class BusCardInfoResult {

    /** 卡号 */
    private String cardNo;
    /** 卡账户余额 */
    private String acctBalance;
    /** 卡片余额 */
    private String cardBalance;
    /** 卡片余额更新时间 */
    private String cardBalanceTime;
    /** 账户类型 */
    private String acctType;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAcctBalance() {
        return acctBalance;
    }

    public void setAcctBalance(String acctBalance) {
        this.acctBalance = acctBalance;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * Returned exactly as set; nothing here parses it or ties it to the card balance value.
     */
    public String getCardBalanceTime() {
        return cardBalanceTime;
    }

    public void setCardBalanceTime(String cardBalanceTime) {
        this.cardBalanceTime = cardBalanceTime;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }
}
