/*
 * Converts between raw bytes and uppercase hexadecimal text. The compact path (toHexString(byte),
 * bytesToHex, bytesToHexRange) writes two characters per byte, and intToHex first splits an int
 * into four big-endian bytes through intToBytes, giving eight characters. toHexDump builds a
 * multi-line dump of 16 bytes per row, each row labelled with its absolute index through intToHex
 * and followed by a printable-text column. hexToBytes goes the other way, pairing characters into
 * bytes through hexCharValue.
 */
package com.melsadex.ble.maker.njlh.util;

/**
 * @Description byte 十六进制相关数据工具类
 */
public class ByteHexUtil {

    /** 十六进制字符 */
    private static final char[] hexChars =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * byte数组 转十六进制转储字符串
     * @param bytes byte数组
     * @return 十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        return toHexDump(bytes, 0, bytes.length);
    }

    /**
     * byte 字节数组 转十六进制转储字符串
     * @param array byte字节数组
     * @param offset 偏移
     * @param length 长度
     * @return 十六进制字符串
     */
    public static String toHexDump(byte[] array, int offset, int length) {
        StringBuilder hexDump = new StringBuilder();
        int i;
        int j = 0;
        byte[] toTextBuf = new byte[16];

        // The first row is labelled with the starting offset in eight hex digits, for example
        // offset 0 gives "0x00000000".
        hexDump.append("\n0x");
        hexDump.append(intToHex(offset));

        for (i = offset; i < offset + length; i++) {
            // A full row of 16 is flushed before the next byte is written, so each later row label
            // is that byte's absolute index, for example "0x00000010" for index 16.
            if (j == 16)
            {
                hexDump.append(" ");
                for (int k = 0; k < 16; k++) {
                    // Only bytes strictly between 0x20 and 0x7E show as characters, so space, '~'
                    // and every negative byte show as '.'.
                    if (toTextBuf[k] > 0x20 && toTextBuf[k] < 0x7E) {
                        hexDump.append(new String(toTextBuf, k, 1));
                    } else {
                        hexDump.append(".");
                    }
                }
                hexDump.append("\n0x");
                hexDump.append(intToHex(i));
                j = 0;
            }

            byte byteValue = array[i];
            hexDump.append(" ");
            // The byte is sign-extended to int before the shift, and the 0x0F mask removes the
            // extra bits; for example -1 gives (0xFFFFFFFF >>> 4) & 0x0F = 15, so "FF".
            hexDump.append(hexChars[(byteValue >>> 4) & 0x0F]);
            hexDump.append(hexChars[byteValue & 0x0F]);

            toTextBuf[j] = byteValue;
            j++;
        }

        if (j <= 16) {
            // Pads the missing hex cells (three characters each) plus one separator so the text
            // column lines up; for example 10 bytes left give (16 - 10) * 3 + 1 = 19 spaces, and
            // an empty range gives 49 spaces and no text.
            int count = (16 - j) * 3;
            count++;
            for (int k = 0; k < count; k++) {
                hexDump.append(" ");
            }

            for (int k = 0; k < j; k++) {
                if (toTextBuf[k] > 0x20 && toTextBuf[k] < 0x7E) {
                    hexDump.append(new String(toTextBuf, k, 1));
                } else {
                    hexDump.append(".");
                }
            }
        }

        return hexDump.toString();
    }

    /**
     * byte 转十六进制
     * @param val byte字节
     * @return 十六进制字符串
     */
    public static String toHexString(byte val) {
        byte[] bytes = byteToBytes(val);
        return bytesToHex(bytes);
    }

    /**
     * byte数组 转十六进制
     * @param bytes byte数组
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    /**
     * byte数组 转十六进制
     * @param input byte数组
     * @param offset 偏移
     * @param length 长度
     * @return 十六进制字符串
     */
    public static String bytesToHexRange(byte[] input, int offset, int length) {
        // The result holds exactly length * 2 characters; reading past the array end throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[length * 2];
        int i = 0;
        for (int k = offset; k < offset + length; k++) {
            byte byteValue = input[k];
            chars[i++] = hexChars[(byteValue >>> 4) & 0x0F];
            chars[i++] = hexChars[byteValue & 0x0F];
        }
        return new String(chars);
    }

    /**
     * int 转十六进制
     * @param value int
     * @return 十六进制字符串
     */
    public static String intToHex(int value) {
        byte[] bytes = intToBytes(value);
        return bytesToHex(bytes);
    }

    /**
     * byte 转字节数组
     * @param abyte byte
     * @return byte字节数组
     */
    public static byte[] byteToBytes(byte abyte) {
        return new byte[] { abyte };
    }

    /**
     * int 转 byte字节数组
     * @param intValue int值
     * @return byte字节数组
     */
    public static byte[] intToBytes(int intValue) {
        // Fills the bytes most significant first, for example 0x12345678 gives {0x12, 0x34, 0x56,
        // 0x78}; the arithmetic shift leaves sign bits above, but each step keeps only the low 8
        // bits.
        byte[] des = new byte[4];
        des[3] = (byte)(intValue & 0xFF);
        intValue >>= 8;
        des[2] = (byte)(intValue & 0xFF);
        intValue >>= 8;
        des[1] = (byte)(intValue & 0xFF);
        intValue >>= 8;
        des[0] = (byte)(intValue & 0xFF);
        return des;
    }

    /**
     * 十六进制字符串 转 byte数组
     * @param str 十六进制字符串
     * @return byte数组
     */
    public static byte[] hexToBytes(String str) {
        // The string must have an even length: with an odd length the last pass reads charAt(i +
        // 1) past the end and throws StringIndexOutOfBoundsException.
        int len = str.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The first character of each pair is the high nibble, for example "3b" gives (3 << 4)
            // | 11 = 0x3B.
            int b = (hexCharValue(str.charAt(i)) << 4) |
                    hexCharValue(str.charAt(i + 1));
            bytes[i / 2] = (byte) b;
        }
        return bytes;
    }

    /**
     * 字符 转 int，非十六进制字符时抛出异常
     */
    private static int hexCharValue(char chr) {
        // Accepts digits and both letter cases; for example 'b' and 'B' both give 11, and any
        // other character throws.
        if (chr >= '0' && chr <= '9') {
            return (int)chr - (int)'0';
        }

        if (chr >= 'A' && chr <= 'F') {
            return (int)chr - (int)'A' + 10;
        }

        if (chr >= 'a' && chr <= 'f') {
            return (int)chr - (int)'a' + 10;
        }
        throw new RuntimeException("Invalid hex char '" + chr + "'");
    }
}
