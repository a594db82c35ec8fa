/*
 * Formats length bytes of an array, starting at offset, as uppercase hex with two digits per byte;
 * for example {0x0A, 0xFF} gives "0AFF".
 */
package com.obrinor.jsykt.justgo.nfc.util;

/**
 * Hex编码工具
 */
public class HexUtils {

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int index = 0; index < length; index++) {
            int value = bytes[index + offset] & 255;
            // Values below 16 get a leading zero so each byte yields exactly two digits.
            if (value < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(value));
        }
        return stringBuffer.toString().toUpperCase();
    }
}
