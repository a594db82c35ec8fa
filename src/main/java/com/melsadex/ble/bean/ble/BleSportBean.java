package com.melsadex.ble.bean.ble;

/**
 * One day's activity as a driver reads it from the wristband. HealthyModel stores time, statDate, steps, distance
 * and calories; the other fields are what single makers report besides.
 */
public class BleSportBean {
    /** start of the day, seconds since 1970, as text */
    public String time;
    /** the day, yyyy-MM-dd */
    public String statDate;
    public int steps;
    /** metres */
    public int distance;
    public int calories;

    // NJLH
    public int runStep;
    public int walkStep;
    public int jogStep;
    public String sleep;

    // NJML
    public int averageHeartRate;
    public int maxHeartRate;

    // SZXT
    public int walkTime;
    public int runTime;
    public int sportTime;

    @Override
    public String toString() {
        return "{" +
                "\"time\":\"" + time + '\"' +
                ",\"statDate\":\"" + statDate + '\"' +
                ",\"steps\":\"" + steps + '\"' +
                ",\"distance\":\"" + distance + '\"' +
                ",\"calories\":\"" + calories + '\"' +
                '}';
    }
}
