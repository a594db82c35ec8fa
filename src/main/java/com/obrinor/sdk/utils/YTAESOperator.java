/*
 * Encrypts a string with AES in CBC mode and returns Base64 text, following the key, IV and
 * encoding rules in the class comment.
 */
package com.obrinor.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/CBC/PKCS5Padding，密钥与向量取 key、iv 的 UTF-8 字节（密钥须 16/24/32 字节，向量 16 字节，
 * 否则抛出异常），明文 UTF-8，密文为 Base64（NO_WRAP）文本。
 */
public class YTAESOperator {

	public static String Encrypt(String text, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		// NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 characters.
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
