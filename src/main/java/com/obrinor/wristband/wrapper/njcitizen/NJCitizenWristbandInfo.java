/*
 * Adds card fields to the device bean and makes getBusCardNo return the card in aimaliascode.
 */
package com.obrinor.wristband.wrapper.njcitizen;

import com.obrinor.wristband.wrapper.WristbandInfo;

/**
 * 市民卡手环：设备信息加上卡号（50060 列表的行）
 */
public class NJCitizenWristbandInfo extends WristbandInfo {

    /** 付款卡号 */
    private String aliascode;
    private String aliascodeCardcategory;
    /** 手环里的卡号 */
    private String aimaliascode;
    /**
     * Has a setter but no getter in this class.
     */
    private String defaultCard;

    /**
     * 已是本类时原样返回，否则复制设备信息
     */
    public static NJCitizenWristbandInfo create(WristbandInfo info) {
        // Returns the same instance, not a copy, so later setters on the result also change the
        // argument.
        if (info instanceof NJCitizenWristbandInfo) {
            return (NJCitizenWristbandInfo) info;
        }
        // Copies the five base fields. The card fields start null, so getBusCardNo returns null
        // until setAimaliascode is called.
        NJCitizenWristbandInfo nj = new NJCitizenWristbandInfo();
        nj.setDeviceId(info.getDeviceId());
        nj.setDeviceName(info.getDeviceName());
        nj.setDeviceMac(info.getDeviceMac());
        nj.setDeviceModel(info.getDeviceModel());
        nj.setBelong(info.getBelong());
        return nj;
    }

    public String getAliascode() {
        return aliascode;
    }

    public void setAliascode(String aliascode) {
        this.aliascode = aliascode;
    }

    public String getAliascodeCardcategory() {
        return aliascodeCardcategory;
    }

    public void setAliascodeCardcategory(String aliascodeCardcategory) {
        this.aliascodeCardcategory = aliascodeCardcategory;
    }

    public String getAimaliascode() {
        return aimaliascode;
    }

    public void setAimaliascode(String aimaliascode) {
        this.aimaliascode = aimaliascode;
    }

    public void setDefaultCard(String defaultCard) {
        this.defaultCard = defaultCard;
    }

    @Override
    public String getBusCardNo() {
        return aimaliascode;
    }
}
