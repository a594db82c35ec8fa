/*
 * Hashes a string with MD5 by passing it straight to Md5Util.md5.
 */
package com.obrinor.sdk.utils;

import com.obrinor.util.codec.Md5Util;

/**
 * MD5（大写十六进制），实现见 Md5Util
 */
public class YTMD5Util {

	public static String getMd5(String content) {
		return Md5Util.md5(content);
	}
}
