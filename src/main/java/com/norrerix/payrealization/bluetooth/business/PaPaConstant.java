/*
 * Collects string constants for bracelet communication: operation names, success and failure
 * codes, and fixed command strings with the NJSK_ prefix.
 */
package com.norrerix.payrealization.bluetooth.business;

public class PaPaConstant {

    /**
     * Fields without final can be reassigned at run time; only the NJSK_ command strings are
     * final.
     */
    public static String POWER_STATE = "SEPowerState";

    public static String APDU = "SendAPDU";

    public static String DEVICE_INFO = "getDeviceInfo";

    public static String ONE_HOUR_SPORT_DATA = "getOneHourSportData";

    public static String SPORT_DATA = "getSportData";

    public static String SLEEP_DATA = "getSleepData";

    public static String SUCCEED = "9000";

    public static String FAIL = "0000";

    public static final String NJSK_SELECT_PAYMENT_SYSTEM = "00A4040008A000000632010105";

    public static final String NJSK_GET_CARD_NUMBER = "00B095001E";

    public static final String NJSK_GET_BALANCE = "805C000204";

    public static final String NJSK_GET_ONLINE_TRAN_NUMBER = "00B201C417";

    public static final String NJSK_GET_CARD_WITHIN_INFO = "00B0990040";
}
