package com.norrerix.etublecore.business.health;

/**
 * One night's sleep read by the etuble-core SDK (durations in minutes).
 */
public class BleSleepData {
    public String date;
    public String time;
    public String sleepTime;
    public int deepDuration;
    public int shallowDuration;
    public String detail;
}
