/*
 * Decodes Base64 text with Android's default flags; malformed input raises
 * IllegalArgumentException, not the declared IOException.
 */
package com.obrinor.sdk.utils.decoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 解码（旧网关 BaseData.code）
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
