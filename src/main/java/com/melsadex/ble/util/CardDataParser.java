package com.melsadex.ble.util;

/**
 * Field extractors over the hex text of an e-purse response (data first, status word 9000 last), at the
 * positions of the PBOC files and replies:
 * <ul>
 * <li>READ BINARY file 0x15 (00B095001E, 30 bytes): issuer 0-7, application serial 10-19 (the card number is
 * its last 19 digits, as the citizen-card reader takes it), start date 20-23, validity date 24-27;</li>
 * <li>READ BINARY file 0x19 (00B0990040): the card-internal number in bytes 0-7;</li>
 * <li>READ RECORD of SFI 0x18 (00B2nnC417, 23 bytes): counter 0-1, overdraft 2-4, amount 5-8, type 9,
 * terminal 10-15, date yyyyMMdd 16-19, time HHmmss 20-22;</li>
 * <li>INIT FOR PURCHASE (805001…): balance 0-3, offline counter 4-5, overdraft 6-8, key version 9, algorithm 10,
 * pseudo-random number 11-14;</li>
 * <li>INIT FOR LOAD (805000…): balance before 0-3, online counter 4-5, key version 6, algorithm 7, pseudo-random
 * number 8-11, MAC1 12-15;</li>
 * <li>CREDIT FOR LOAD (805200000B…): TAC 0-3.</li>
 * </ul>
 * A response too short for a field throws StringIndexOutOfBoundsException; CardResponseParser catches it.
 */
public class CardDataParser {

    // file 0x15
    public static String getCardIssuer(String resp) {
        return resp.substring(0, 16);
    }

    public static String getCardNumber(String resp) {
        return resp.substring(21, 40);
    }

    public static String getValidityDate(String resp) {
        return resp.substring(48, 56);
    }

    // file 0x19
    public static String getCardSerial(String resp) {
        return resp.substring(0, 16);
    }

    // record of SFI 0x18
    public static String getTranNumber(String resp) {
        return resp.substring(0, 4);
    }

    public static String getTranAmount(String resp) {
        return resp.substring(10, 18);
    }

    public static String getTranType(String resp) {
        return resp.substring(18, 20);
    }

    public static String getTranYear(String resp) {
        return resp.substring(32, 36);
    }

    public static String getTranMonth(String resp) {
        return resp.substring(36, 38);
    }

    public static String getTranDay(String resp) {
        return resp.substring(38, 40);
    }

    public static String getTranHour(String resp) {
        return resp.substring(40, 42);
    }

    public static String getTranMinute(String resp) {
        return resp.substring(42, 44);
    }

    public static String getTranSecond(String resp) {
        return resp.substring(44, 46);
    }

    // INIT FOR PURCHASE: the offline (consumption) counter
    public static String getRechargeInfo(String resp) {
        return resp.substring(8, 12);
    }

    // INIT FOR LOAD
    public static String getPreRechargeBalance(String resp) {
        return resp.substring(0, 8);
    }

    public static String getRechargeTranNumber(String resp) {
        return resp.substring(8, 12);
    }

    public static String getPseudoRandomNumber(String resp) {
        return resp.substring(16, 24);
    }

    public static String getMac1(String resp) {
        return resp.substring(24, 32);
    }

    /** the whole INIT FOR LOAD reply without its status word */
    public static String getRechargeOriginal(String resp) {
        return resp.substring(0, 32);
    }

    // CREDIT FOR LOAD: the TAC
    public static String getDebitInfo(String resp) {
        return resp.substring(0, 8);
    }
}
