/*
 * Each call builds a fresh Cipher through the private helper, so calls share no cipher state. The
 * four-argument encode lets a caller choose the transformation and a separate IV. The two-argument
 * encode and decode form a matching pair that uses one string as both key and IV.
 */
package com.obrinor.sdk.utils;

import com.obrinor.util.codec.Md5Util;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密（javax.crypto）。
 * <ul>
 * <li>明文按 UTF-8 编码；</li>
 * <li>密钥取 key 的 UTF-8 字节的前 8 字节（DESKeySpec），向量取 iv 的前 8 字节；</li>
 * <li>两参数的 encode/decode 用 DES/CBC/PKCS5Padding，向量即密钥（同 TourismUserInfoHelper 传入的 key = iv）；</li>
 * <li>密文文本为大写十六进制（Md5Util.toHex/fromHex），可直接放进 URL（图形验证码地址）。</li>
 * </ul>
 * 出错时记日志并返回 null（应答解不开时，YTRequestCallBack 的验签因此不通过）。
 */
public class DESUtil {

	private static final String TAG = "DESUtil";
	private static final String DEFAULT_TRANSFORMATION = "DES/CBC/PKCS5Padding";

	public static String encode(String content, String key) {
		return encode(content, key, DEFAULT_TRANSFORMATION, key);
	}

	public static String decode(String content, String key) {
		try {
			// Uses the same key-as-IV setup as two-argument encode, so decode(encode(s, k), k)
			// returns s.
			byte[] plain = cipher(Cipher.DECRYPT_MODE, key, DEFAULT_TRANSFORMATION, key).doFinal(Md5Util.fromHex(content));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * @param transformation 如 "DES/CBC/PKCS7Padding"
	 * @param iv             向量（取前 8 字节）
	 */
	public static String encode(String content, String key, String transformation, String iv) {
		try {
			// A null content or key throws inside the try, so the method also returns null.
			return Md5Util.toHex(cipher(Cipher.ENCRYPT_MODE, key, transformation, iv).doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * DESKeySpec needs at least 8 key bytes and the IV needs at least 8 bytes; with fewer, this
	 * throws and the calling method returns null.
	 */
	private static Cipher cipher(int mode, String key, String transformation, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8));
		return cipher;
	}
}
