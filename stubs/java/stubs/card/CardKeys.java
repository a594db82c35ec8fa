// The keys of the simulated citizen cards, in one place: the card-key server stand-in (stubs.server.CardKeyServer)
// computes with them what the reader (com.zenritec.njcard.sdk.NanJingCardReader) asks it for, and the card
// simulator holds the same keys on its cards. They are test keys made up for the stand-ins, not the city's keys.
// The schemes below are the ones the reader's APDUs imply (PBOC e-purse for the CPU card, the DESFire native
// authentication for the DESFire card); each helper says which side uses it.
package stubs.card;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CardKeys {

	/**
	 * AES-128 key (hex) of the vendor library com.laser.algorithm.CryptographicUtil, which encrypts the reader's
	 * "sensitiveData" fields (AES/ECB/PKCS5Padding over GBK text, sent as hex). The stand-in CryptographicUtil
	 * reads it from the system property laser.aes.key: the start and the tests set that property from here.
	 */
	public static final String LASER_AES_KEY = "5A3C96E1D2704B8F1C6E2A9D3B7F0E45";

	/**
	 * CPU card (PBOC e-purse, application A000000632010105), 2-key 3DES, 16 bytes each.
	 * LOAD (DLK, 圈存): INITIALIZE FOR LOAD 80 50 00 02 answers old balance(4) ‖ online counter(2) ‖ key version(1)
	 * ‖ algorithm(1) ‖ random(4) ‖ MAC1(4); session key = loadSessionKey; MAC1 over old balance ‖ amount ‖ 02 ‖
	 * terminal(6); CREDIT FOR LOAD 80 52 carries date time(7) ‖ MAC2, MAC2 over amount ‖ 02 ‖ terminal ‖ date time.
	 */
	public static final String CPU_LOAD_KEY = "3D1F8A62C4E7095B7A2E51C8F0D49B36";
	/**
	 * PURCHASE (DPK, 复合消费 = the reader's card-wallet → account withdrawal): INITIALIZE FOR CAPP PURCHASE 80 50 03 02
	 * answers balance(4) ‖ offline counter(2) ‖ overdraft limit(3) ‖ key version(1) ‖ algorithm(1) ‖ random(4);
	 * session key = purchaseSessionKey; MAC1 (computed by the server, checked by the card in DEBIT 80 54 01 00) over
	 * amount(4) ‖ 09 ‖ terminal(6) ‖ date time(7); the card answers TAC(4) ‖ MAC2, MAC2 over amount(4).
	 */
	public static final String CPU_PURCHASE_KEY = "C25E0B7F946A13D8E1704F9A2B6C58D3";
	/** Transaction type of the CPU card load, and of the CAPP purchase the withdrawal uses. */
	public static final int CPU_LOAD_TYPE = 0x02;
	public static final int CPU_PURCHASE_TYPE = 0x09;
	/**
	 * MAINTENANCE: UPDATE BINARY with secure messaging (04 D6 ..), as the reader's card repair sends it: MAC (retail
	 * MAC with this key) over the whole command (header, Lc that counts the MAC, data) with the initial value
	 * challenge(4, from GET CHALLENGE 00 84 00 00 04) ‖ 00000000.
	 */
	public static final String CPU_MAINTAIN_KEY = "97B40E2D5C1A83F66F08D2E7A4395B1C";
	/**
	 * TAC key (DTK) of the CPU card: the card signs each load and purchase with mac(left half XOR right half, zero
	 * initial value, ...). Held by the card simulator (stubs.card.CpuCard) only; the reader passes the TAC on.
	 */
	public static final String CPU_TAC_KEY = "25B3C9EB70157C5DC7CBF391A03A9281";

	/**
	 * DESFire card (application 010000), 2-key 3DES keys of its key numbers: 01 debits the purse (the reader's
	 * consume key: balance reading, blacklist repair, withdrawal), 02 credits it (recharge, file repair).
	 * AUTHENTICATE 90 0A 00 00 01 kk 00 answers E(RndB) ‖ 91AF; 90 AF 00 00 10 carries the token of
	 * desfireToken; the card answers E(rotl(RndA)) ‖ 9100; the session key is desfireSessionKey, and the value
	 * commands (90 0C credit, 90 DC debit) carry desfireValueMac.
	 */
	public static final String DESFIRE_KEY_DEBIT = "4E81D7320BC6F95A1D3E68B0A7C2F415";
	public static final String DESFIRE_KEY_CREDIT = "B0695CE2137D8FA45A2C0E9D16B3784F";
	public static final int DESFIRE_KEY_NO_DEBIT = 0x01;
	public static final int DESFIRE_KEY_NO_CREDIT = 0x02;

	private CardKeys() {
	}

	/** Session key of a load: 3DES(key, random(4) ‖ online counter(2) ‖ 8000), 8 bytes. Server and card. */
	public static byte[] loadSessionKey(String key, byte[] random, byte[] onlineCounter) {
		return des3Ecb(hex(key), concat(random, onlineCounter, new byte[]{(byte) 0x80, 0x00}));
	}

	/** Session key of a purchase: 3DES(key, random(4) ‖ offline counter(2) ‖ terminal sequence low 2 bytes). */
	public static byte[] purchaseSessionKey(String key, byte[] random, byte[] offlineCounter, byte[] terminalSeqLow2) {
		return des3Ecb(hex(key), concat(random, offlineCounter, terminalSeqLow2));
	}

	/**
	 * PBOC MAC (4 bytes): data padded with 80 00.., CBC from the initial value; an 8-byte key is single DES, a 16-byte
	 * key the retail MAC (DES CBC with the left half, the last block decrypted with the right half and encrypted
	 * with the left).
	 */
	public static byte[] mac(byte[] key, byte[] iv, byte[] data) {
		byte[] padded = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
		padded[data.length] = (byte) 0x80;
		byte[] left = Arrays.copyOf(key, 8);
		byte[] block = iv.clone();
		for (int i = 0; i < padded.length; i += 8) {
			for (int j = 0; j < 8; j++) {
				block[j] ^= padded[i + j];
			}
			block = des(Cipher.ENCRYPT_MODE, left, block);
		}
		if (key.length == 16) {
			byte[] right = Arrays.copyOfRange(key, 8, 16);
			block = des(Cipher.ENCRYPT_MODE, left, des(Cipher.DECRYPT_MODE, right, block));
		}
		return Arrays.copyOf(block, 4);
	}

	/** The card's answer to AUTHENTICATE: E(key, RndB), 3DES CBC with a zero initial value. Card. */
	public static byte[] desfireChallenge(String key, byte[] rndB) {
		return des3Cbc(Cipher.ENCRYPT_MODE, hex(key), rndB);
	}

	/** RndB from the card's challenge. Server. */
	public static byte[] desfireRndB(String key, byte[] encRndB) {
		return des3Cbc(Cipher.DECRYPT_MODE, hex(key), encRndB);
	}

	/** The reader's second authentication step, E(key, RndA ‖ rotl(RndB)), 16 bytes. Server makes it, card checks. */
	public static byte[] desfireToken(String key, byte[] rndA, byte[] rndB) {
		return des3Cbc(Cipher.ENCRYPT_MODE, hex(key), concat(rndA, rotl(rndB)));
	}

	/** The card's last authentication answer, E(key, rotl(RndA)). Card. */
	public static byte[] desfireAnswer(String key, byte[] rndA) {
		return des3Cbc(Cipher.ENCRYPT_MODE, hex(key), rotl(rndA));
	}

	/** Session key: RndA[0..4] ‖ RndB[0..4] ‖ RndA[4..8] ‖ RndB[4..8], 16 bytes. Server and card. */
	public static byte[] desfireSessionKey(byte[] rndA, byte[] rndB) {
		return concat(Arrays.copyOfRange(rndA, 0, 4), Arrays.copyOfRange(rndB, 0, 4),
				Arrays.copyOfRange(rndA, 4, 8), Arrays.copyOfRange(rndB, 4, 8));
	}

	/**
	 * MAC of a value command (credit 90 0C, debit 90 DC): first 4 bytes of 3DES CBC (session key K1 ‖ K2 ‖ K1, zero
	 * initial value) over value(4, little-endian) ‖ 00000000, as the reader computes it. Card.
	 */
	public static byte[] desfireValueMac(byte[] sessionKey, byte[] valueLe) {
		return Arrays.copyOf(des3Cbc(Cipher.ENCRYPT_MODE, sessionKey, concat(valueLe, new byte[4])), 4);
	}

	/** The reader's sensitive fields: hex of AES(LASER_AES_KEY) over the GBK text. */
	public static String sensitive(String text) {
		return toHex(aes(Cipher.ENCRYPT_MODE, text.getBytes(Charset.forName("GBK"))));
	}

	/** The text of a sensitive field. */
	public static String sensitiveText(String hex) {
		return new String(aes(Cipher.DECRYPT_MODE, hex(hex)), Charset.forName("GBK"));
	}

	public static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b & 0xFF));
		}
		return text.toString();
	}

	public static byte[] concat(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] all = new byte[length];
		int at = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, all, at, part.length);
			at += part.length;
		}
		return all;
	}

	/** The digits left-padded with zeros to that length. */
	static String pad(String digits, int length) {
		StringBuilder s = new StringBuilder(digits);
		while (s.length() < length) {
			s.insert(0, '0');
		}
		return s.toString();
	}

	/** Big-endian 2 and 4 bytes. */
	public static byte[] int2(int v) {
		return new byte[]{(byte) (v >> 8), (byte) v};
	}

	public static byte[] int4(long v) {
		return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}

	/** The bytes turned left by one (the first byte moves to the end), as DESFire authentication does. */
	static byte[] rotl(byte[] bytes) {
		byte[] rotated = new byte[bytes.length];
		System.arraycopy(bytes, 1, rotated, 0, bytes.length - 1);
		rotated[bytes.length - 1] = bytes[0];
		return rotated;
	}

	private static byte[] k1k2k1(byte[] key) {
		return key.length == 24 ? key : concat(key, Arrays.copyOf(key, 8));
	}

	private static byte[] des3Ecb(byte[] key, byte[] data) {
		return crypt("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, new SecretKeySpec(k1k2k1(key), "DESede"), null, data);
	}

	private static byte[] des3Cbc(int mode, byte[] key, byte[] data) {
		return crypt("DESede/CBC/NoPadding", mode, new SecretKeySpec(k1k2k1(key), "DESede"), new byte[8], data);
	}

	private static byte[] des(int mode, byte[] key, byte[] block) {
		return crypt("DES/ECB/NoPadding", mode, new SecretKeySpec(key, "DES"), null, block);
	}

	private static byte[] aes(int mode, byte[] data) {
		return crypt("AES/ECB/PKCS5Padding", mode, new SecretKeySpec(hex(LASER_AES_KEY), "AES"), null, data);
	}

	private static byte[] crypt(String transformation, int mode, SecretKeySpec key, byte[] iv, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			if (iv == null) {
				cipher.init(mode, key);
			} else {
				cipher.init(mode, key, new IvParameterSpec(iv));
			}
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(transformation, e);
		}
	}
}
