package com.zenritec.njcard.sdk;

/**
 * 卡号与余额
 * <p>
 * The balance is in yuan with two decimals, as the reader formats it ("12.34").
 */
public class NumberBalanceInfo {

    private String cardNumber;
    private String balance;

    public NumberBalanceInfo(String cardNumber, String balance) {
        this.cardNumber = cardNumber;
        this.balance = balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBalance() {
        return balance;
    }
}
