// Stand-in for the card vendor's com.laser.algorithm.CryptographicUtil, not served by any registry here.
// Written from its one caller, com.zenritec.njcard.sdk.utils.DataChange: decOrEncByAes(data, 0) turns the
// GBK bytes of a sensitive field into cipher bytes (sent to the card server as hex, "密文"), and
// decOrEncByAes(data, 1) turns cipher bytes from the server back into the GBK plain text ("明文").
// Computed here as AES/ECB/PKCS5Padding. The vendor's key lives in its own library and is not in this code,
// so none is written here: the 128/192/256-bit key is read, as hex, from the system property
// "laser.aes.key" (or else the environment variable LASER_AES_KEY); the card-server stand-in uses the same setting.
package com.laser.algorithm;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptographicUtil {

    public static final String KEY_PROPERTY = "laser.aes.key";
    public static final String KEY_ENV = "LASER_AES_KEY";

    /** mode 0: encrypt, mode 1: decrypt. */
    public byte[] decOrEncByAes(byte[] data, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES " + (mode == 0 ? "encryption" : "decryption") + " failed", e);
        }
    }

    private static byte[] key() {
        String hex = System.getProperty(KEY_PROPERTY);
        if (hex == null || hex.length() == 0) {
            hex = System.getenv(KEY_ENV);
        }
        if (hex == null || hex.length() == 0) {
            throw new IllegalStateException("no AES key: set the system property " + KEY_PROPERTY
                    + " or the environment variable " + KEY_ENV + " (hex)");
        }
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }
}
