/*
 * Converts between hex text and bytes, computes and verifies the XOR check code used on card
 * files, reorders integers into little-endian hex, and wraps Triple DES and an external AES
 * helper. The hex helpers differ: bytesToHexString emits lowercase, ba2HexString emits uppercase,
 * and hexString2Ba accepts odd lengths while HexStringToByteArray throws on them. getCheckCode and
 * nanJingFileCheckCode are two halves of one rule: the first produces a byte that makes the XOR of
 * all bytes 0x33, and the second checks for that value.
 */
package com.zenritec.njcard.sdk.utils;

import android.annotation.SuppressLint;

import com.laser.algorithm.CryptographicUtil;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @function  数据处理工具类
 */
public class DataChange {
	/**
	 * Uppercase digit table that ba2HexString indexes by nibble value.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	/**
	 * 3DES加密
	 * @param keybyte 加密的key
	 * @param iv 偏移量
	 * @param src 加密内容
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("TrulyRandom")
	public static byte[] des3EncodeCBC(byte[] keybyte, byte[] iv, byte[] src) throws Exception {
		// DESedeKeySpec needs at least 24 key bytes and uses the first 24. A shorter key throws
		// InvalidKeyException.
		DESedeKeySpec dks = new DESedeKeySpec(keybyte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(dks);
		// With NoPadding, src must be a multiple of 8 bytes or doFinal throws
		// IllegalBlockSizeException. In CBC mode the IV must also be 8 bytes.
		Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");
		IvParameterSpec ips = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, key, ips);
		byte[] encoded = cipher.doFinal(src);
		return encoded;
	}

	/**
	 * 　3DES解密
	 * @param keybyte 加密的key
	 * @param iv 偏移量
	 * @param src 解密内容
	 * @return
	 * @throws Exception
	 */
	public static byte[] des3DecodeCBC(byte[] keybyte, byte[] iv, byte[] src) throws Exception {
		try {
			DESedeKeySpec dks = new DESedeKeySpec(keybyte);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/CBC/NoPadding");
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key, ips);
			byte[] decoded = cipher.doFinal(src);
			return decoded;
		} catch (Exception e) {
			// Any failure is rethrown wrapped in a plain Exception, with the original as its
			// cause.
			throw new Exception(e);
		}
	}


	/**
	 * 3DES加密
	 * @param keybyte 加密的key
	 * @param iv 偏移量
	 * @param src 加密内容
	 * @return
	 * @throws Exception
	 */
	public static byte[] des3EncodeECB(byte[] keybyte, byte[] iv, byte[] src) throws Exception {
		DESedeKeySpec dks = new DESedeKeySpec(keybyte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(dks);
		// ECB mode takes no IV, so init gets only the key. src must still be a multiple of 8
		// bytes.
		Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
		IvParameterSpec ips = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encoded = cipher.doFinal(src);
		return encoded;
	}

	/**
	 * 　3DES解密
	 * @param keybyte 加密的key
	 * @param iv 偏移量
	 * @param src 解密内容
	 * @return
	 * @throws Exception
	 */
	public static byte[] des3DecodeECB(byte[] keybyte, byte[] iv, byte[] src) throws Exception {
		try {
			DESedeKeySpec dks = new DESedeKeySpec(keybyte);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decoded = cipher.doFinal(src);
			return decoded;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * 对文件校验码异或验算，全部字节异或结果应为51
	 */
	public static boolean nanJingFileCheckCode(String msg) {
		int xor = 0;
		byte[] msgBa = HexStringToByteArray(msg);
		// Seeding with byte 0 means an empty message throws ArrayIndexOutOfBoundsException.
		xor = msgBa[0];
		for (int i = 1; i < msg.length()/2; i++) {
			xor ^= msgBa[i];
		}
		// Comparing the decimal text with "51" accepts only an XOR of 0x33. Sign extension
		// survives XOR, so only the low byte decides. For example, data 01 02 with check byte 30
		// gives 01^02^30 = 33, which passes.
		if ((xor+"").equalsIgnoreCase("51")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 返回异或验算
	 */
	public static String getCheckCode(String msg) {
		int xor = 0;
		byte[] msgBa = HexStringToByteArray(msg);
		xor = msgBa[0];
		// The loop bound is half the character count, so msg must be an even-length hex string.
		for (int i = 1; i <msg.length()/2; i++) {
			xor ^= msgBa[i];
		}
		// Both bytes are encoded, so ba2HexString yields four uppercase characters. Dropping the
		// first two leaves only the check byte. Example: msg 0102 gives xor 03, and 03^33 = 30, so
		// the result is "30".
		byte[] msgBa1 = new byte[2];
		msgBa1[0] = (byte)85;
		msgBa1[1] = (byte) (xor ^ 0x33);
		String data = ba2HexString(msgBa1);
		return data.substring(2);
	}

	/**
	 * Writes c as four bytes in little-endian order, two hex digits each, with zeros for the
	 * missing high digits. Integer.toHexString drops leading zeros and uses lowercase, hence the
	 * branches on length. Example: 0x1234 gives "1234" and the result "34120000"; 0x123 gives
	 * "23010000". Zero gives "00000000". Negative values already have 8 digits and are only
	 * reversed.
	 */
	public static String nanJingInt2String8LSB(int c) {
		String str = "00000000"; // 顺序必须逆转,只支持8位十六进制(int的长度)
		String temp = Integer.toHexString(c);
		int i = temp.length();
		if (i == 1) {
			str = "0" + temp.substring(0, 1) + "000000";
		} else if (i == 2) {
			str = temp.substring(0, 2) + "000000";
		} else if (i == 3) {
			str = temp.substring(1, 3) + "0" + temp.substring(0, 1) + "0000";
		} else if (i == 4) {
			str = temp.substring(2, 4) + temp.substring(0, 2) + "0000";
		} else if (i == 5) {
			str = temp.substring(3, 5) + temp.substring(1, 3) + "0"
					+ temp.substring(0, 1) + "00";
		} else if (i == 6) {
			str = temp.substring(4, 6) + temp.substring(2, 4)
					+ temp.substring(0, 2) + "00";
		} else if (i == 7) {
			str = temp.substring(5, 7) + temp.substring(3, 5)
					+ temp.substring(1, 3) + "0" + temp.substring(0, 1);
		} else if (i == 8) {
			str = temp.substring(6, 8) + temp.substring(4, 6)
					+ temp.substring(2, 4) + temp.substring(0, 2);
		}
		return str;
	}

	/**
	 * Encodes aesMsg as GBK bytes, passes them to decOrEncByAes with mode 0, and returns the
	 * result as lowercase hex. If the charset is unavailable, data stays null and bytesToHexString
	 * returns null.
	 */
	public static String nanJingAesDec(String aesMsg) {
		LogUtil.d("nanJingAesDec测试的明文长度:" + aesMsg.length());
		byte[] data = null;
		CryptographicUtil cryptographicUtil = new CryptographicUtil();
		try {
			data = cryptographicUtil.decOrEncByAes(aesMsg.getBytes("GBK"), 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String nanjingAesMsg = bytesToHexString(data);
		LogUtil.d("nanJingAesDec测试的密文长度:" + (nanjingAesMsg == null ? 0 : nanjingAesMsg.length()));
		return nanjingAesMsg;
	}

	/**
	 * Decodes hex input to bytes, runs them through decOrEncByAes with mode 1, and reads the
	 * output as GBK text. If decoding with the charset fails, null is returned.
	 */
	public static String nanJingAesEnc(String aesMsg) {
		byte[] data = HexStringToByteArray(aesMsg);
		LogUtil.d("nanJingAesEnc测试的密文长度:" + aesMsg.length());
		String nanjingAesMsg = null;
		CryptographicUtil cryptographicUtil = new CryptographicUtil();
		data = cryptographicUtil.decOrEncByAes(data, 1);
		try {
			nanjingAesMsg = new String(data, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.d("nanJingAesEnc测试的明文长度:" + (nanjingAesMsg == null ? 0 : nanjingAesMsg.length()));
		return nanjingAesMsg;
	}

	/**
	 * Returns null, not an empty string, for null or empty input. Character.forDigit gives
	 * lowercase letters, so 0xAB becomes "ab". The mask after >>> keeps only the high nibble of
	 * the sign-extended byte.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}

		char[] buffer = new char[2];
		for (int i = 0; i < src.length; i++) {
			buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
			buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
			stringBuilder.append(buffer);
		}
		return stringBuilder.toString();
	}

	/**
	 * Expects an even-length string: an odd length throws StringIndexOutOfBoundsException at the
	 * last charAt(i + 1). Character.digit accepts either case.
	 */
	public static byte[] HexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}


	/**
	 * 将Ascii字符串转换为字面的字符串
	 * @param ASCIIs Ascii串
	 * @return 普通的str
	 */
	public static final String ascii2String(String ASCIIs) {
		// Decodes the bytes with the platform default charset. A null or empty input makes
		// hexString2Ba return null, and this line then throws NullPointerException.
		return new String( hexString2Ba(ASCIIs));
	}

	/**
	 * An odd-length string is read as if it had a leading zero: the first character fills byte 0
	 * alone, so "ABC" gives 0A BC. Null or empty input returns null.
	 */
	public static final byte[] hexString2Ba(String strhv) {
		if (strhv == null || strhv.length() == 0) {
			return null;
		}
		int iLen = strhv.length();
		int iPos = 0, iFlag = 0;
		if (iLen % 2 == 1) {
			iPos = 1;
			iFlag = 1;
		}
		byte[] baDest = new byte[(iLen + 1) / 2];
		if (iFlag == 1) {
			baDest[0] = char2Byte(strhv.charAt(0));
		}
		int i = iPos;
		int j = iFlag;
		while (i < iLen) {
			baDest[j] = (byte) (char2Byte(strhv.charAt(i++)) << 4);
			baDest[j] |= char2Byte(strhv.charAt(i++));
			j++;
		}
		return baDest;
	}



	private static byte char2Byte(char ch) {
		if (ch >= '0' && ch <= '9') {
			return (byte) (ch - '0');
		}
		if (ch >= 'A' && ch <= 'F') {
			return (byte) (ch - 'A' + 10);
		}
		if (ch >= 'a' && ch <= 'f') {
			return (byte) (ch - 'a' + 10);
		}
		// Any other character, including a space, throws instead of being skipped.
		throw new IllegalArgumentException("Invalid hexadecimal digit: " + ch);
	}

	/**
	 * 将普通字符串转换为Ascii十六进制串
	 * @param s 普通的str
	 * @return Ascii串
	 */
	public static final String string2Ascii(String s) throws UnsupportedEncodingException {
		// Characters outside ASCII become the encoder's replacement byte before hex encoding.
		byte[] baa = s.getBytes("ASCII");
		return ba2HexString(baa);
	}

	public static final String ba2HexString(byte[] ba) {
		return ba2HexString(ba, 0, ba.length);
	}

	public static final String ba2HexString(byte[] ba, int off, int len) {
		// Two output characters per byte. off and len must lie within ba, or the loop throws
		// ArrayIndexOutOfBoundsException.
		char[] hvbuf = new char[len << 1];
		for (int i = 0, j = 0; i < len; i++) {
			byte c = ba[i + off];
			// >>> binds tighter than &, so the shifted value is masked and the index always falls
			// in 0..15.
			hvbuf[j++] = HEX_DIGITS[c >>> 4 & 0x0F];
			hvbuf[j++] = HEX_DIGITS[c & 0x0F];
		}
		return new String(hvbuf);
	}

}
