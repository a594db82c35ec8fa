/*
 * Pairs one command string with a regular-expression string. Matching a response status against
 * the pattern is left to the code that runs the command.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

/**
 * 一条 APDU 指令及其期望状态字（正则）
 */
public class ApduMode {

    private String apdu;
    private String expStatusRegEx;

    public String getApdu() {
        return apdu;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public String getExpStatusRegEx() {
        return expStatusRegEx;
    }

    public void setExpStatusRegEx(String expStatusRegEx) {
        this.expStatusRegEx = expStatusRegEx;
    }
}
