// Device stand-in for the city's DESFire citizen card (application 010000), tapped over NFC, which this machine
// lacks. It answers the native commands (wrapped in ISO 7816 APDUs, CLA 90) that
// com.zenritec.njcard.sdk.NanJingCardReader sends for the DESFire card: SELECT APPLICATION, READ DATA of the files
// 01 (loading), 05 (blacklist), 0D (holder), 0E (sale), 0F (issuer), READ RECORDS of file 04 (in frames, 91AF and
// ADDITIONAL FRAME), AUTHENTICATE with key 01 (debit) or 02 (credit) in the scheme of CardKeys, GET VALUE of the
// purse (00) and of the sequence counter (03), CREDIT (key 02) and DEBIT with the value MAC of the session key,
// WRITE DATA, WRITE RECORD and COMMIT TRANSACTION: changes take effect on COMMIT, and a new selection,
// authentication or activation drops them. The card-key server stand-in (stubs.server.CardKeyServer) holds the same
// keys. Its number, files, balance and records come from stubs/server-data/card.json (NfcCards); a commit changes
// them in memory. ISO commands of the CPU card are refused (6A82).
package stubs.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static stubs.card.CardKeys.concat;
import static stubs.card.CardKeys.hex;
import static stubs.card.CardKeys.int2;
import static stubs.card.CardKeys.int4;
import static stubs.card.CardKeys.pad;
import static stubs.card.CardKeys.rotl;

public class DesfireCard implements SimulatedCard {

	static final byte[] AID = hex("010000");
	static final int PURSE = 0x00;
	static final int SEQUENCE = 0x03;
	static final int RECORD_FILE = 0x04;
	/** The record file keeps this many records of 16 bytes; READ RECORDS sends at most this many per frame. */
	static final int RECORDS = 10;
	static final int RECORD_LENGTH = 16;
	static final int RECORDS_PER_FRAME = 3;

	static final byte[] OK = {(byte) 0x91, 0x00};
	static final byte[] MORE = {(byte) 0x91, (byte) 0xAF};
	static final byte[] NO_SUCH_KEY = {(byte) 0x91, 0x40};
	static final byte[] PERMISSION = {(byte) 0x91, (byte) 0x9D};
	static final byte[] AUTH_ERROR = {(byte) 0x91, (byte) 0xAE};
	static final byte[] INTEGRITY = {(byte) 0x91, 0x1E};
	static final byte[] BOUNDARY = {(byte) 0x91, (byte) 0xBE};
	static final byte[] LENGTH = {(byte) 0x91, 0x7E};
	static final byte[] ILLEGAL = {(byte) 0x91, 0x1C};
	static final byte[] NO_APPLICATION = {(byte) 0x91, (byte) 0xA0};
	static final byte[] NO_FILE = {(byte) 0x91, (byte) 0xF0};
	static final byte[] ISO_NOT_FOUND = {0x6A, (byte) 0x82};

	private static final SecureRandom RANDOM = new SecureRandom();
	/** Record times: seconds of the local time (Beijing), kept 8 h ahead for all types but 00, 0B and 11. */
	private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+8");

	private final String uid;
	private final String number;
	/** The committed state. */
	private Data data;

	// state of one activation
	private boolean selected;
	private Data working;
	private int authKey;
	private byte[] sessionKey;
	private int pendingAuthKey;
	private byte[] rndB;
	private final LinkedList<byte[]> frames = new LinkedList<>();

	/** Files, values and records (newest first). */
	private static class Data {
		final Map<Integer, byte[]> files = new LinkedHashMap<>();
		final Map<Integer, Long> values = new LinkedHashMap<>();
		final LinkedList<byte[]> records = new LinkedList<>();

		Data copy() {
			Data d = new Data();
			for (Map.Entry<Integer, byte[]> e : files.entrySet()) {
				d.files.put(e.getKey(), e.getValue().clone());
			}
			d.values.putAll(values);
			d.records.addAll(records);
			return d;
		}
	}

	/** A card from its entry in card.json. */
	DesfireCard(JsonObject c) {
		uid = c.get("uid").getAsString();
		number = c.get("number").getAsString();
		Data d = new Data();
		String validTo = c.get("validTo").getAsString();
		d.files.put(0x01, checked(concat(hex(validTo), le4(c.get("loaded").getAsLong()), new byte[7],
				int2(c.get("loadingCounter").getAsInt()), new byte[24])));
		d.files.put(0x05, checked(concat(new byte[]{(byte) Integer.parseInt(c.get("blacklistFlag").getAsString(), 16)},
				new byte[20])));
		d.files.put(0x0D, checked(concat(hex(c.get("holderIdType").getAsString()),
				hex(pad(c.get("holderId").getAsString().replace('X', 'A'), 20)), new byte[4])));
		d.files.put(0x0E, checked(concat(new byte[4], hex(c.get("validFrom").getAsString()), new byte[11],
				new byte[]{0x01}, new byte[3])));
		d.files.put(0x0F, checked(concat(new byte[2], hex(c.get("cityCode").getAsString()),
				hex("0" + c.get("issuerCode").getAsString()), int4(c.get("internalNumber").getAsLong()), new byte[1], hex(c.get("keyVersion").getAsString()), hex(c.get("validFrom").getAsString()),
				new byte[4], hex(pad(number, 16)), new byte[]{0x01})));
		d.values.put(PURSE, c.get("balance").getAsLong());
		d.values.put(SEQUENCE, 0xFFFFFFFFL - c.get("transactions").getAsLong());
		for (JsonElement e : c.getAsJsonArray("records")) {
			JsonObject r = e.getAsJsonObject();
			d.records.add(record(r.get("type").getAsString(), r.get("amount").getAsLong(), r.get("time").getAsString()));
		}
		data = d;
	}

	@Override
	public String uid() {
		return uid;
	}

	@Override
	public String number() {
		return number;
	}

	/** The purse balance in fen, as committed. */
	public synchronized long balance() {
		return data.values.get(PURSE);
	}

	@Override
	public synchronized void powerOn() {
		selected = false;
		reset();
	}

	private void reset() {
		working = null;
		authKey = 0;
		sessionKey = null;
		pendingAuthKey = 0;
		rndB = null;
		frames.clear();
	}

	@Override
	public synchronized byte[] transceive(byte[] apdu) {
		if (apdu == null || apdu.length < 5 || (apdu[0] & 0xFF) != 0x90) {
			return ISO_NOT_FOUND;
		}
		int ins = apdu[1] & 0xFF;
		int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
		if (apdu.length < 5 + lc) {
			return LENGTH;
		}
		byte[] in = Arrays.copyOfRange(apdu, 5, 5 + lc);
		if (ins == 0x5A) {
			reset();
			selected = Arrays.equals(in, AID);
			return selected ? OK : NO_APPLICATION;
		}
		if (!selected) {
			return NO_APPLICATION;
		}
		if (ins != 0xAF) {
			frames.clear();
			if (ins != 0x0A) {
				pendingAuthKey = 0;
			}
		}
		switch (ins) {
			case 0xBD:
				return readData(in);
			case 0xBB:
				return readRecords(in);
			case 0xAF:
				return additionalFrame(in);
			case 0x0A:
				return authenticate(in);
			case 0x6C:
				return getValue(in);
			case 0x0C:
				return changeValue(in, true);
			case 0xDC:
				return changeValue(in, false);
			case 0x3D:
				return writeData(in);
			case 0x3B:
				return writeRecord(in);
			case 0xC7:
				if (working != null) {
					data = working;
					working = null;
				}
				return OK;
			default:
				return ILLEGAL;
		}
	}

	/** READ DATA: file ‖ offset(3, LE) ‖ length(3, LE; 0 = to the end). */
	private byte[] readData(byte[] in) {
		if (in.length != 7) {
			return LENGTH;
		}
		byte[] file = data.files.get(in[0] & 0xFF);
		if (file == null) {
			return NO_FILE;
		}
		int offset = (int) le(in, 1, 3), length = (int) le(in, 4, 3);
		int end = length == 0 ? file.length : offset + length;
		if (offset > file.length || end > file.length) {
			return BOUNDARY;
		}
		return concat(Arrays.copyOfRange(file, offset, end), OK);
	}

	/** READ RECORDS: file ‖ offset(3) ‖ count(3; 0 = all), oldest of them first, in frames. */
	private byte[] readRecords(byte[] in) {
		if (in.length != 7) {
			return LENGTH;
		}
		if ((in[0] & 0xFF) != RECORD_FILE) {
			return NO_FILE;
		}
		int offset = (int) le(in, 1, 3), count = (int) le(in, 4, 3);
		List<byte[]> records = data.records;
		if (offset >= records.size()) {
			return BOUNDARY;
		}
		int end = count == 0 ? records.size() : Math.min(records.size(), offset + count);
		List<byte[]> chosen = new ArrayList<>(records.subList(offset, end));
		java.util.Collections.reverse(chosen);
		for (int i = 0; i < chosen.size(); i += RECORDS_PER_FRAME) {
			frames.add(concat(chosen.subList(i, Math.min(chosen.size(), i + RECORDS_PER_FRAME)).toArray(new byte[0][])));
		}
		return nextFrame();
	}

	private byte[] nextFrame() {
		byte[] frame = frames.removeFirst();
		return concat(frame, frames.isEmpty() ? OK : MORE);
	}

	/** ADDITIONAL FRAME: the second step of an authentication, or the next frame of a READ RECORDS. */
	private byte[] additionalFrame(byte[] in) {
		if (pendingAuthKey != 0) {
			return authenticateToken(in);
		}
		if (!frames.isEmpty()) {
			return nextFrame();
		}
		return ILLEGAL;
	}

	/** AUTHENTICATE key number → E(RndB), 91AF. A new authentication drops the open transaction. */
	private byte[] authenticate(byte[] in) {
		working = null;
		authKey = 0;
		sessionKey = null;
		pendingAuthKey = 0;
		if (in.length != 1) {
			return LENGTH;
		}
		int keyNo = in[0] & 0xFF;
		if (key(keyNo) == null) {
			return NO_SUCH_KEY;
		}
		rndB = new byte[8];
		RANDOM.nextBytes(rndB);
		pendingAuthKey = keyNo;
		return concat(CardKeys.desfireChallenge(key(keyNo), rndB), MORE);
	}

	/** The reader's token E(RndA ‖ rotl RndB) → E(rotl RndA), 9100; the session key is set. */
	private byte[] authenticateToken(byte[] in) {
		int keyNo = pendingAuthKey;
		pendingAuthKey = 0;
		if (in.length != 16) {
			return LENGTH;
		}
		byte[] plain = CardKeys.desfireRndB(key(keyNo), in);
		byte[] rndA = Arrays.copyOf(plain, 8);
		if (!Arrays.equals(Arrays.copyOfRange(plain, 8, 16), rotl(rndB))) {
			return AUTH_ERROR;
		}
		authKey = keyNo;
		sessionKey = CardKeys.desfireSessionKey(rndA, rndB);
		return concat(CardKeys.desfireAnswer(key(keyNo), rndA), OK);
	}

	/** GET VALUE: the committed value, 4 bytes little-endian. */
	private byte[] getValue(byte[] in) {
		if (in.length != 1) {
			return LENGTH;
		}
		Long value = data.values.get(in[0] & 0xFF);
		return value == null ? NO_FILE : concat(le4(value), OK);
	}

	/** CREDIT (credit key only) / DEBIT: file ‖ value(4, LE) ‖ MAC(4) of the session key. */
	private byte[] changeValue(byte[] in, boolean credit) {
		if (in.length != 9) {
			return LENGTH;
		}
		int file = in[0] & 0xFF;
		if (!data.values.containsKey(file)) {
			return NO_FILE;
		}
		if (sessionKey == null || (credit && authKey != CardKeys.DESFIRE_KEY_NO_CREDIT)) {
			return PERMISSION;
		}
		byte[] valueLe = Arrays.copyOfRange(in, 1, 5);
		if (!Arrays.equals(CardKeys.desfireValueMac(sessionKey, valueLe), Arrays.copyOfRange(in, 5, 9))) {
			return INTEGRITY;
		}
		long amount = le(valueLe, 0, 4);
		Data w = working();
		long value = w.values.get(file);
		if (!credit && amount > value) {
			return BOUNDARY;
		}
		w.values.put(file, (credit ? value + amount : value - amount) & 0xFFFFFFFFL);
		return OK;
	}

	/** WRITE DATA (after an authentication): file ‖ offset(3) ‖ length(3) ‖ data. */
	private byte[] writeData(byte[] in) {
		if (in.length < 7 || in.length != 7 + le(in, 4, 3)) {
			return LENGTH;
		}
		Data w = sessionKey == null ? null : working();
		if (w == null) {
			return PERMISSION;
		}
		byte[] file = w.files.get(in[0] & 0xFF);
		if (file == null) {
			return NO_FILE;
		}
		int offset = (int) le(in, 1, 3);
		if (offset + in.length - 7 > file.length) {
			return BOUNDARY;
		}
		System.arraycopy(in, 7, file, offset, in.length - 7);
		return OK;
	}

	/** WRITE RECORD (after an authentication): file 04 ‖ offset(3) ‖ length(3) ‖ one record. */
	private byte[] writeRecord(byte[] in) {
		if (in.length != 7 + RECORD_LENGTH || le(in, 4, 3) != RECORD_LENGTH || le(in, 1, 3) != 0) {
			return LENGTH;
		}
		if ((in[0] & 0xFF) != RECORD_FILE) {
			return NO_FILE;
		}
		if (sessionKey == null) {
			return PERMISSION;
		}
		Data w = working();
		w.records.addFirst(Arrays.copyOfRange(in, 7, 7 + RECORD_LENGTH));
		while (w.records.size() > RECORDS) {
			w.records.removeLast();
		}
		return OK;
	}

	private Data working() {
		if (working == null) {
			working = data.copy();
		}
		return working;
	}

	private static String key(int keyNo) {
		if (keyNo == CardKeys.DESFIRE_KEY_NO_DEBIT) {
			return CardKeys.DESFIRE_KEY_DEBIT;
		}
		if (keyNo == CardKeys.DESFIRE_KEY_NO_CREDIT) {
			return CardKeys.DESFIRE_KEY_CREDIT;
		}
		return null;
	}

	/** A record: 6 bytes ‖ time(4) ‖ type(1) ‖ amount(4, LE) ‖ check code. */
	private static byte[] record(String type, long amount, String time) {
		long seconds;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			format.setTimeZone(BEIJING);
			seconds = format.parse(time).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
		if (!"00".equals(type) && !"0B".equalsIgnoreCase(type) && !"11".equals(type)) {
			seconds += 8 * 3600;
		}
		return checked(concat(new byte[6], int4(seconds), hex(type), le4(amount)));
	}

	/** The file with its check code appended: the XOR of all its bytes is 33. */
	private static byte[] checked(byte[] content) {
		int xor = 0x33;
		for (byte b : content) {
			xor ^= b & 0xFF;
		}
		return concat(content, new byte[]{(byte) xor});
	}

	private static long le(byte[] b, int from, int n) {
		long v = 0;
		for (int i = from + n - 1; i >= from; i--) {
			v = v << 8 | (b[i] & 0xFF);
		}
		return v;
	}

	private static byte[] le4(long v) {
		return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}
}
