/*
 * Mutable bean of three strings with plain getters and setters. Nothing here checks or parses the
 * type, time or value, so callers must read them as text.
 */
package com.obrinor.wristband.entity;

/**
 * 手环卡上的一条交易记录：类型（"02" 充值，其余消费）、时间、金额
 */
public class WristbandRecord {

    private String type;
    private String time;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
