// Part of the server stand-in (StandInServer): the pay password as the app sends it. The pay-password fields
// (PayPassGuard / CustomPassGuardEdit, a cn.passguard.PassGuardEdit) send the AES cipher text of the typed digits
// with the member's token as the key (PayPassGuard and InputZhPayPwdPopWindow call setCipherKey(memberToken));
// see the header of stubs/java/cn/passguard/PassGuardEdit.java for the scheme. Every family stores
// State.Member.payPwd as the plain 6 digits that plain() gives, and compares with plain() too.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayPassword {

	/**
	 * The typed digits of a pay-password field: the cipher text decrypted with the token it was made with
	 * (the request's own token), or the text itself when it is not cipher text (a field with encryption off).
	 * Null when it cannot be read.
	 */
	public static String plain(String cipher, String token) {
		if (cipher == null || cipher.isEmpty()) {
			return null;
		}
		try {
			byte[] key = Arrays.copyOf((token == null ? "" : token).getBytes(StandardCharsets.UTF_8), 16);
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(aes.doFinal(Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8);
		} catch (Exception notCipher) {
			return cipher.matches("\\d{6}") ? cipher : null;
		}
	}

	/** The pay-password field of a request (named by the caller) decrypted with the request's token. */
	public static String plain(Platform.Request request, String field) {
		return plain(request.fields.get(field), request.fields.get("token"));
	}

	/** Whether the field matches the member's pay password. */
	public static boolean matches(Platform.Request request, String field, State.Member member) {
		String typed = plain(request, field);
		return member != null && member.payPwd != null && member.payPwd.equals(typed);
	}
}
