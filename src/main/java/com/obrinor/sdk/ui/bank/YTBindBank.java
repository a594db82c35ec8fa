/*
 * Plain holder for one bound bank card's details. Only the card number has a setter; the other
 * fields can only be read from outside.
 */
package com.obrinor.sdk.ui.bank;

/**
 * 已绑定的银行卡
 */
public class YTBindBank {

    private String cardNo;
    private String bankId;
    private String bankName;
    private String certNo;
    private String mobile;
    private String userName;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }
}
