/*
 * Converts bytes to an uppercase hex string, two digits per byte, with a leading zero where
 * needed; for example {0x0A, 0xFF} gives "0AFF".
 */
package com.alnebex.card;

public final class HexUtils2
{

	public static String toHex(byte[] buffer)
	{
		String str = new String();
		return toHex(buffer, 0, buffer.length);
	}

	private static String toHex(byte[] buffer, int start, int len)
	{
		String str = new String();
		for (int i = start; i < start + len; i++)
		{
			String hex = new String();
			hex = hex + Integer.toHexString(buffer[i] & 0xFF);
			if (hex.length() == 1)
			{
				hex = "0" + hex;
			}
			str = str + hex.toUpperCase();
		}

		if (str.length() == 1)
		{
			str = "0" + str;
		}
		return str;
	}
}
