/*
 * Request for issuing a card: the order it belongs to, the device location as latitude and
 * longitude strings, and the city and card type. The coordinates are text, so the caller decides
 * their precision, and any field left unset stays null.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

/**
 * TSM 开卡请求（/TSM/enrollCard 的 JSON 请求体）
 */
public class EnrollCardTsmRequest {

    private String orderID;
    private String lat;
    private String lng;
    private String cityID;
    private String cardType;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
