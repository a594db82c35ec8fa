/*
 * Converts between bytes and uppercase hex text, and reads a four-byte int from hex or bytes in a
 * chosen byte order. getIntFromHexString feeds hexStringToBytes into getIntFromByteArray, so it
 * inherits the limits of both.
 */
package com.zenritec.njcard.sdk.utils;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * 16进制和byte转换
 */
public class HexUtils {

	/**
	 * 将字节数组 hex 转换为16进制的字符串
	 */
	@SuppressLint("DefaultLocale")
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF avoids negative values, and the zero pad keeps two digits per
			// byte, so 0x0A becomes "0A".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	/**
	 * 将16进制的字符串 hex 转换为字节数组
	 */
	public static byte[] hexStringToBytes(String hexString) {
		// Null or empty input returns null, which makes getIntFromHexString throw
		// NullPointerException in ByteBuffer.wrap.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Spaces are stripped and letters uppercased first. An odd trailing character is dropped
		// by the integer division.
		hexString = hexString.replace(" ","").toUpperCase(Locale.ENGLISH);
		int length = hexString.length()/2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++){
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * 将16进制字符串 hex 转化为整型返回
	 */
	public static int getIntFromHexString(String hex,ByteOrder order) {
		return getIntFromByteArray(hexStringToBytes(hex),order);
	}

	public static int getIntFromByteArray(byte[] src,ByteOrder order){
		// Reads only the first four bytes; fewer than four throws BufferUnderflowException.
		// Example: 01000000 is 1 with LITTLE_ENDIAN and 16777216 with BIG_ENDIAN.
		ByteBuffer bb = ByteBuffer.wrap(src).order(order);
		return bb.getInt();
	}

	/**
	 * A character outside the digit table makes indexOf return -1, and no exception is thrown.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

}
