/*
 * Server reply carrying one batch of commands in apduModelList, plus the transaction identifiers.
 * The class comment says responseCode marks whether another batch follows, so a caller may have to
 * run several batches in turn. ApduRequest has fields with the same names, so its identifiers can
 * be copied from here. Every field stays null until it is set.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

import java.util.List;

/**
 * 服务端下发的 APDU 指令组及交易信息；responseCode 8888 表示还有下一组
 */
public class TsmApduResult {

    private List<ApduMode> apduModelList;
    private String ytTransNum;
    private String spTransNum;
    private String spTransTime;
    private String orderID;
    private String cardType;
    private String cityID;
    /**
     * responseCode and resultCode are two separate codes, and only responseCode is described as
     * signalling a further batch.
     */
    private String responseCode;
    private String resultCode;

    public List<ApduMode> getApduModelList() {
        return apduModelList;
    }

    public void setApduModelList(List<ApduMode> apduModelList) {
        this.apduModelList = apduModelList;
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

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
