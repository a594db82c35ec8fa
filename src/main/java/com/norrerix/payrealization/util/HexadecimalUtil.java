/*
 * Maps one hexadecimal digit character to its value 0 to 15.
 */
package com.norrerix.payrealization.util;

public class HexadecimalUtil {

    /**
     * 十六进转换成十进制
     * @param hex
     * @return
     */
    public static int parse(char hex) {
        // a-f --> 10-15
        if (hex >= 'a') {
            // Masking keeps results in 0 to 15 even for non-hex input, e.g. 'g' gives 0.
            return (hex - 'a' + 10) & 0x0f;
        }
        // A-F --> 10-15
        if (hex >= 'A') {
            return (hex - 'A' + 10) & 0x0f;
        }
        // 0-9 --> 0-9
        return (hex - '0') & 0x0f;
    }
}
