/*
 * Generic envelope that pairs one business payload, typed as a BaseBusiReqInfo subclass, with
 * String header fields such as version, busiNum, checkCode, cityCode, deviceUnicode, randomCode
 * and cardType. The type parameter lets callers get the payload back through getBusiness without a
 * cast. There is no constructor, so every field stays null until its setter is called, and nothing
 * here checks that the header matches the payload.
 */
package com.zenritec.njcard.sdk.request;

/**
 * T is bounded by BaseBusiReqInfo, so any request class that extends it can be carried, such as
 * KeyApplyBusiReqInfo or CardStatusBusiReqInfo.
 */
public class ReqInfo<T extends BaseBusiReqInfo> {

    private String version;
    private String busiNum;
    private String checkCode;
    private String systemNum;
    private String psgnCode;
    private String aliasCode;
    private String cityCode;
    private String deviceUnicode;
    private String randomCode;
    /**
     * This is the only field that is not a String; the concrete class stored here fixes T for the
     * whole envelope.
     */
    private T business;
    private String cardType;


    public T getBusiness() {
        return business;
    }

    public void setBusiness(T business) {
        this.business = business;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBusiNum() {
        return busiNum;
    }

    public void setBusiNum(String busiNum) {
        this.busiNum = busiNum;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(String systemNum) {
        this.systemNum = systemNum;
    }

    public String getPsgnCode() {
        return psgnCode;
    }

    public void setPsgnCode(String psgnCode) {
        this.psgnCode = psgnCode;
    }

    public String getAliasCode() {
        return aliasCode;
    }

    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDeviceUnicode() {
        return deviceUnicode;
    }

    public void setDeviceUnicode(String deviceUnicode) {
        this.deviceUnicode = deviceUnicode;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
