package com.norrerix.etublecore.business.health;

/**
 * A day's steps hour by hour, read by the etuble-core SDK: 24 numbers separated by spaces.
 */
public class BleOneHourSportDataBean {
    public String oneHourSepts;
}
