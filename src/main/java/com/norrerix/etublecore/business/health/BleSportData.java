package com.norrerix.etublecore.business.health;

/**
 * One day's activity read by the etuble-core SDK.
 */
public class BleSportData {
    public String date;
    public String time;
    public int steps;
    public int distance;
    public int calories;
}
