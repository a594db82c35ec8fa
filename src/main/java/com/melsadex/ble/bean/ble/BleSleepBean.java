package com.melsadex.ble.bean.ble;

/**
 * One night's sleep as a driver reads it from the wristband. HealthyModel stores time, statDate, deepDuration,
 * shallowDuration and detail; the other fields are what single makers report besides.
 */
public class BleSleepBean {
    /** start of the day, seconds since 1970, as text */
    public String time;
    /** the day, yyyy-MM-dd */
    public String statDate;
    /** minutes */
    public int deepDuration;
    /** minutes */
    public int shallowDuration;
    /** 96 quarter-hour states separated by spaces: 0 deep, 1 or 2 light, 3 awake */
    public String detail;

    // NJLH
    public String sleepStatus;
    public String showSleepTime;

    // NJML
    public long startTime;
    public int deepSleep;
    public int lightSleep;
    public int awakeCount;

    @Override
    public String toString() {
        return "{" +
                "\"time\":\"" + time + '\"' +
                ",\"statDate\":\"" + statDate + '\"' +
                ",\"deepDuration\":\"" + deepDuration + '\"' +
                ",\"shallowDuration\":\"" + shallowDuration + '\"' +
                ",\"detail\":\"" + detail + '\"' +
                '}';
    }
}
