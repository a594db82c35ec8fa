package com.melsadex.ble.bean.ble;

/**
 * The wearer's data kept in an NJLH wristband, as the device reports it (all numbers as text).
 */
public class BlePersonalDataBean {
    public String height;
    public String weight;
    public String sex;
    public String walkingStep;
    public String jogingStep;
    public String runningStep;
    public String age;
}
