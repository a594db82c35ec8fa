/*
 * Routes DES encoding, decoding and sign comparison through the shared static flag openDES. With
 * the flag off, content passes through unchanged and every sign check returns true.
 */
package com.obrinor.sdk.utils;

public class HttpDESController {
    public static boolean openDES = true;

    public static String encode(String content, String key) {
        if (openDES) {
            return DESUtil.encode(content, key);
        }
        return content;
    }

    public static String decode(String content, String key) {
        if (openDES) {
            return DESUtil.decode(content, key);
        }
        return content;
    }

    public static boolean checkSign(String signDES, String signActual) {
        if (openDES) {
            // A null signDES fails the check instead of throwing.
            return signDES != null ? signDES.equals(signActual) : false;
        }
        return true;
    }

}
