/*
 * Report sent back after a batch of commands has run. It holds the per-command results in
 * apduResultList, the overall outcome in result, and the transaction and order identifiers. These
 * identifiers have the same names as those in TsmApduResult, so a report can echo the values it
 * received.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

import java.util.List;

/**
 * APDU 执行结果回传（/TSM/apduResult 的 JSON 请求体），result 为 SUCCESS 或 FAILED
 */
public class ApduRequest {

    /**
     * Holds TsmReturnApdu entries, each with response data and a status word. The list stays null
     * until setApduResultList is called.
     */
    private List<TsmReturnApdu> apduResultList;
    private String result;
    /**
     * ytTransNum, spTransNum and spTransTime are opaque strings here. This class neither generates
     * nor checks them.
     */
    private String ytTransNum;
    private String spTransNum;
    private String spTransTime;
    private String orderID;
    private String cardType;
    private String cityID;

    public List<TsmReturnApdu> getApduResultList() {
        return apduResultList;
    }

    public void setApduResultList(List<TsmReturnApdu> apduResultList) {
        this.apduResultList = apduResultList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getYtTransNum() {
        return ytTransNum;
    }

    public void setYtTransNum(String ytTransNum) {
        this.ytTransNum = ytTransNum;
    }

    public String getSpTransNum() {
        return spTransNum;
    }

    public void setSpTransNum(String spTransNum) {
        this.spTransNum = spTransNum;
    }

    public String getSpTransTime() {
        return spTransTime;
    }

    public void setSpTransTime(String spTransTime) {
        this.spTransTime = spTransTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }
}
