/*
 * Static helpers for date formatting, hex-string parsing, reading the Android release number and
 * hex-escaping strings; two of them log under the tag "xju".
 */
package com.veltedor.leve.bluetooth;

import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseUtils {
    public static String DateTime2String(Date date) {
        // A new formatter on each call means no SimpleDateFormat instance is shared, since the
        // class is not thread-safe; it uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static byte[] HexString2Bytes(String src) {
        Log.i("xju", src);
        // Each pair of characters becomes one byte, so "1A" gives 0x1A, and an odd trailing
        // character is dropped.
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    public static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        // The first digit is the high nibble: for "1A", 0x1 shifted gives 0x10, and XOR with 0xA
        // gives 0x1A. A non-hex character makes Byte.decode throw NumberFormatException.
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

    /**
     * 获得手机系统版本号（Build.VERSION.RELEASE），转化为int型，无法解析时返回0
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // A release such as "4.4" does not parse, so only whole-number releases give a nonzero
            // result.
            version = Integer.valueOf(Build.VERSION.RELEASE);
        } catch (NumberFormatException e) {
        }
        return version;
    }

    public static String toUnicode(String s) {
        String[] as = new String[s.length()];
        String s1 = "";
        for (int i = 0; i < s.length(); i++) {
            // Each char is zero-padded to 4 hex digits. 'A' becomes "0041", so the output is
            // always 4 digits per char.
            as[i] = String.format("%04x", s.charAt(i) & 0xffff);
            Log.i("xju", as[i] + "------as[i]");
            s1 = s1 + as[i];
        }
        return s1;
    }
}
