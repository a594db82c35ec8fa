/*
 * Wraps DESUtil so that encryption, decryption and signature checking can be switched off globally
 * through the mutable openDES flag. When the flag is false, values pass through unchanged and
 * every signature is accepted.
 */
package com.obrinor.wristband.util;

import com.obrinor.sdk.utils.DESUtil;

/**
 * 加密流程的开关控制，openDES 默认为true
 */
public class HttpDESController {

    public static boolean openDES = true;

    public static String encode(String value, String key) {
        String result = value;
        if (openDES) {
            result = DESUtil.encode(value, key);
        }

        return result;
    }

    public static String decode(String value, String key) {
        String result = value;
        if (openDES) {
            result = DESUtil.decode(value, key);
        }

        return result;
    }

    public static boolean checkSign(String sign, String ensureString) {
        if (openDES) {
            // A null sign fails even when ensureString is also null.
            if (sign != null) {
                return sign.equals(ensureString);
            } else
                return false;
        } else {
            return true;
        }
    }
}
