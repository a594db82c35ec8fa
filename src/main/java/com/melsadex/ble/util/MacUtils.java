package com.melsadex.ble.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The terminal number put into INIT FOR LOAD / INIT FOR PURCHASE: the phone's WLAN MAC address, 6 bytes as 12 hex
 * digits, or twelve zeros when the system does not give it.
 */
public class MacUtils {

    public static String getTerminalId() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length != 6) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil2.warn("terminal id: " + e);
        }
        return "000000000000";
    }
}
