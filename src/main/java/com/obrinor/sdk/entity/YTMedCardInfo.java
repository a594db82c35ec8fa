/*
 * Holds four String fields of a card account, with plain accessors and a toString that prints all
 * four, and every field is null until set.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class YTMedCardInfo implements Serializable{
    /**
     * A fixed value keeps old streams readable after compatible changes such as an added field,
     * which then reads back as null.
     */
    private static final long serialVersionUID = 7604900058874746381L;
    public String getAccBalance() {
        return accBalance;
    }
    public void setAccBalance(String accBalance) {
        this.accBalance = accBalance;
    }
    public String getAccstatus() {
        return accstatus;
    }
    public void setAccstatus(String accstatus) {
        this.accstatus = accstatus;
    }
    public String getAliasCode() {
        return aliasCode;
    }
    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }
    public String getPsgnCode() {
        return psgnCode;
    }
    public void setPsgnCode(String psgnCode) {
        this.psgnCode = psgnCode;
    }
    /**
     * Here the field itself is named aliasCode and matches its accessors, whereas YTCardInfo's
     * getAliasCode reads aliasCardNo.
     */
    private String aliasCode;
    private String psgnCode;
    private String accstatus;

    private String accBalance;

    @Override
    public String toString() {
        return "YTMedCardInfo [aliasCode=" + aliasCode + ", psgnCode=" + psgnCode + ", accstatus=" + accstatus + ", accBalance=" + accBalance + "]";
    }
}
