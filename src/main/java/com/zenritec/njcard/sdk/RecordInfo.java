/*
 * Holds one transaction record. The fields are filled through setters and read back through
 * getters. Each field starts as null and is stored and returned exactly as given, with no
 * formatting or checks.
 */
package com.zenritec.njcard.sdk;

/**
 * 一条交易记录：类型（两位十六进制）、时间（yyyy-MM-dd HH:mm:ss）、金额（元，两位小数）
 */
public class RecordInfo {

    private String recordsType;
    private String recordsTime;
    private String recordsValue;

    public String getRecordsType() {
        return recordsType;
    }

    public void setRecordsType(String recordsType) {
        this.recordsType = recordsType;
    }

    public String getRecordsTime() {
        return recordsTime;
    }

    public void setRecordsTime(String recordsTime) {
        this.recordsTime = recordsTime;
    }

    public String getRecordsValue() {
        return recordsValue;
    }

    public void setRecordsValue(String recordsValue) {
        this.recordsValue = recordsValue;
    }
}
