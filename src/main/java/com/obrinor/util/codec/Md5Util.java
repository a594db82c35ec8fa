/*
 * Computes MD5 digests of strings and converts between byte arrays and uppercase hex text. Both
 * md5 overloads hash the string's bytes and format the 16-byte digest with toHex into 32
 * characters. Either returns "" on any exception. fromHex reverses toHex using the same digit
 * order.
 */
package com.obrinor.util.codec;

import java.security.MessageDigest;

/**
 * MD5加密
 *
 */
public class Md5Util {

    /**
     * md5加密
     *
     * @param sourceStr 被加密字符串
     * @return 加密字符串
     */
    public static String md5(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the digest of non-ASCII text depends on the
            // device; a null sourceStr throws inside the try and yields "".
            md.update(sourceStr.getBytes());
            byte[] digesta = md.digest();
            result = toHex(digesta);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 根据编码格式对字符串md5加密
     *
     * @param sourceStr     被加密的字符串
     * @param charsetName   md5加密编码方式
     * @return              加密字符串
     */
    public static String md5(String sourceStr, String charsetName) {

        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // An unsupported charsetName throws inside the try and makes the result "".
            md.update(sourceStr.getBytes(charsetName));
            byte[] digesta = md.digest();
            result = toHex(digesta);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 转为字符
     *
     * @param byte_input 原始字节数组
     * @return 16进制字符串
     */
    public static String toHex(byte[] byte_input) throws Exception {
        // Two characters per byte, so the initial capacity is exact.
        StringBuilder ret = new StringBuilder(byte_input.length * 2);
        for (int i = 0; i < byte_input.length; i++) {
            // Masking before the shift removes sign extension: byte 0xA5 (-91) & 0xF0 = 0xA0, and
            // >>> 4 gives 10, which is 'A'; the next line's & 0x0F gives 5, which is '5'.
            ret.append(HEX_DIGITS[(byte_input[i] & 0xF0) >>> 4]);//->>>为unsigned right shift (无符号右移)
            ret.append(HEX_DIGITS[byte_input[i] & 0x0F]);
        }
        return ret.toString();
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Same digits in the same order as HEX_CHARS, so an index means the same digit in both
     * directions.
     */
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};

    /**
     * 字节转换为字面值
     *
     * @param hex 16进制数
     * @return 字节数组
     */
    public static byte[] fromHex(String hex) {
        // The last character of an odd-length string is ignored; for example, "ABC" gives one
        // byte.
        int l = hex.length() / 2;
        byte[] data = new byte[l];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < l; i++) {
            int pos = i * 2;
            // Expects uppercase digits as toHex writes them; "3C" gives 3 << 4 | 12 = 60, the byte
            // 0x3C.
            data[i] = (byte) (HEX_CHARS.indexOf(chars[pos]) << 4 | HEX_CHARS.indexOf(chars[pos + 1]));
        }
        return data;
    }
}
