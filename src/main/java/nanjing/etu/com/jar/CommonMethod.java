/*
 * String, hex and timing helpers: blank checks, conversion of hex text into raw bytes, and
 * formatting of an elapsed time that is also written to the log through L.
 */
package nanjing.etu.com.jar;

public class CommonMethod {

	// 判空
	public static boolean isEmpty(String value) {
		// Whitespace-only text counts as empty as well, so "  " gives true.
		if (value == null || value.trim().equals(""))
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static byte[] HexString2Bytes(String src) {
		int size = src.length();
		// Each output byte takes two characters, so an odd-length string loses its last character:
		// "ABC" yields the single byte 0xAB.
		byte[] ret = new byte[size / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) ((parse(src.charAt(i * 2)) << 4) | parse(src.charAt(i * 2 + 1)));
		}
		return ret;
	}

	/**
	 * Maps one hex digit to 0..15 without validation: 'c' and 'C' both give 12 and '7' gives 7,
	 * while other characters are only masked to their low four bits.
	 */
	private static int parse(char c) {
		if (c >= 'a')
			return (c - 'a' + 10) & 0x0f;
		if (c >= 'A')
			return (c - 'A' + 10) & 0x0f;
		return (c - '0') & 0x0f;
	}

	// 计算时间差
	public static String getExecutionTime(long start) {
		long end = System.currentTimeMillis();
		long time = end - start;
		L.i("总耗时:" + time + "毫秒");
		long temp = 0;
		// 毫秒
		final long mill = time > 0 ? time % 1000 : 0;
		temp = time / 1000;
		// 秒
		final long ss = temp > 0 ? temp % 60 : 0;
		temp = temp / 60;
		// 分
		final long mm = temp > 0 ? temp % 60 : 0;
		L.i("耗时：" + ((mm > 0 ? mm + "分" : "") + (ss > 0 ? ss + "秒" : "") + (mill > 0 ? mill + "毫秒" : "")));
		return "耗时：" + ((mm > 0 ? mm + "分" : "") + (ss > 0 ? ss + "秒" : "") + (mill > 0 ? mill + "毫秒" : ""));
	}

}
