/*
 * Decrypts Base64 AES/CBC/PKCS5Padding text into a UTF-8 string. The UTF-8 bytes of the key and iv
 * strings become the AES key and IV. A null or zero-length key skips decryption and returns the
 * input unchanged.
 */
package com.weltemex.citizencard.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 资讯服务器返回数据的解密：AES/CBC/PKCS5Padding，密文 Base64，明文 UTF-8
 * （与 com.obrinor.sdk.utils.YTAESOperator.Encrypt(text, key, iv) 互逆）。
 * key、iv 不在代码里，留空；为空时返回的是明文，原样交出。
 */
public class CryptoUtil {

    public static String key = "";
    public static String iv = "";

    public static String decrypt(String text, String key, String iv) throws Exception {
        if (key == null || key.length() == 0) {
            return text;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes must be a valid AES length (16, 24 or 32) and the IV 16 bytes, or init
        // throws; every exception goes to the caller.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // Invalid Base64 or a wrong key or padding makes this line throw rather than return
        // garbage.
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
