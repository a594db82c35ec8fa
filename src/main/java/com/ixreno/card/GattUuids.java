/*
 * Shared constants: GATT UUIDs, command bytes and state codes. Each UUID uses the Bluetooth base
 * UUID suffix, so it is a 16-bit short UUID in long form.
 */
package com.ixreno.card;

import java.util.UUID;

public class GattUuids {
    /**
     * CMD_REPORT_SPORT is matched against byte 2 of an indicate reply; CMD_SPORT_DATA and CMD_TIME
     * go to PacketUtil.buildPacket.
     */
    public static final byte CMD_REPORT_SPORT = (byte) 97;
    public static final byte CMD_SCAN_DATA = (byte) 83;
    public static final byte CMD_SPORT_DATA = (byte) 65;
    public static final byte CMD_TIME = (byte) 51;
    public static final  String DEVICE_INFO_SERVICE_STRING = "0000180A-0000-1000-8000-00805F9B34FB";
    public static final  UUID INDICATE_CHAR_UUID = UUID.fromString("0000FF14-0000-1000-8000-00805F9B34FB");
    public static final  UUID NOTIFY_CHAR_UUID = UUID.fromString("0000FF12-0000-1000-8000-00805F9B34FB");
    /**
     * Hex text that BleCardReader.hexToBytes turns into single commandQueue frames.
     */
    public static final  String POWER_OFF_COMMAND = "1001000104";
    public static final  String POWER_ON_COMMAND = "1001000103";
    public static final  String SERVICE_UUID_STRING = "0000FF10-0000-1000-8000-00805F9B34FB";
    public static final  UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002A28-0000-1000-8000-00805F9B34FB");
    /**
     * These mirror BleCardReader's STATE_* values 1 to 4, and STATE_INIT_CODE 5 marks the first
     * step of power-on.
     */
    public static final  int STATE_APDU_CODE = 1;
    public static final  int STATE_INIT_CODE = 5;
    public static final  int STATE_POWER_OFF_CODE = 4;
    public static final  int STATE_POWER_ON_CODE = 3;
    public static final  int STATE_WRITE_CODE = 2;
    public static final  String VERSION_STRING = "1.0.0";
    public static final  UUID WRITE2_CHAR_UUID = UUID.fromString("0000FF13-0000-1000-8000-00805F9B34FB");
    public static final  UUID WRITE_CHAR_UUID = UUID.fromString("0000FF11-0000-1000-8000-00805F9B34FB");


}
