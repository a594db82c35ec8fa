// Device stand-in for the city's CPU citizen card (PBOC e-purse, application A000000632010105), tapped over NFC, which
// this machine lacks. It answers the APDUs that com.zenritec.njcard.sdk.NanJingCardReader sends for the CPU card:
// SELECT, GET BALANCE, READ BINARY of files 15/16/17/19, READ RECORD of the transaction records, INITIALIZE FOR LOAD
// (MAC1) and CREDIT FOR LOAD (checks MAC2, answers the TAC), INITIALIZE FOR (CAPP) PURCHASE, UPDATE CAPP DATA CACHE and
// DEBIT (checks MAC1, answers TAC ‖ MAC2), GET CHALLENGE and UPDATE BINARY with a MAC (the card repair). The MACs use
// the keys of CardKeys, which the card-key server stand-in (stubs.server.CardKeyServer) also holds. Its number, files,
// balance and records come from stubs/server-data/card.json (NfcCards); loads and debits change them in memory.
// The DESFire select that the reader tries first is refused, as a CPU card refuses the native class.
package stubs.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import static stubs.card.CardKeys.concat;
import static stubs.card.CardKeys.hex;
import static stubs.card.CardKeys.int2;
import static stubs.card.CardKeys.int4;
import static stubs.card.CardKeys.pad;

public class CpuCard implements SimulatedCard {

	static final byte[] AID = hex("A000000632010105");
	/** The transaction record file (SFI 18): a cyclic file of this many records of 23 bytes, newest first. */
	static final int RECORD_SFI = 0x18;
	static final int RECORDS = 10;
	static final int RECORD_LENGTH = 23;

	static final byte[] OK = {(byte) 0x90, 0x00};
	static final byte[] WRONG_CLASS = {0x6E, 0x00};
	static final byte[] WRONG_INS = {0x6D, 0x00};
	static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
	static final byte[] NO_RECORD = {0x6A, (byte) 0x83};
	static final byte[] WRONG_LENGTH = {0x67, 0x00};
	static final byte[] CONDITIONS = {0x69, (byte) 0x85};
	static final byte[] NO_CHALLENGE = {0x69, (byte) 0x84};
	static final byte[] SM_WRONG = {0x69, (byte) 0x88};
	static final byte[] MAC_WRONG = {(byte) 0x93, 0x02};
	static final byte[] NO_FUNDS = {(byte) 0x94, 0x01};
	static final byte[] NO_KEY = {(byte) 0x94, 0x03};

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int KEY_INDEX = 0x01;
	private static final int KEY_VERSION = 0x01;
	private static final int ALGORITHM = 0x00;

	private final String uid;
	private final String number;
	/** Elementary files of the application by SFI: 15 application info, 16 holder, 17 management, 19 issuer data. */
	private final Map<Integer, byte[]> files = new HashMap<>();
	private long balance;
	private int onlineCounter;
	private int offlineCounter;
	private final LinkedList<byte[]> records = new LinkedList<>();
	/** The last CAPP record written (file 1E) by a composite purchase. */
	private byte[] cappRecord;

	// state of one activation
	private boolean selected;
	private Session session;
	private byte[] challenge;

	/** An e-purse transaction between its INITIALIZE and its CREDIT / DEBIT. */
	private static class Session {
		int type;
		long amount;
		byte[] terminal;
		byte[] random;
		byte[] counter;
		byte[] cappData;
	}

	/** A card from its entry in card.json. */
	CpuCard(JsonObject c) {
		uid = c.get("uid").getAsString();
		number = c.get("number").getAsString();
		balance = c.get("balance").getAsLong();
		onlineCounter = c.get("onlineCounter").getAsInt();
		offlineCounter = c.get("offlineCounter").getAsInt();

		String serial = pad(number, 20);
		files.put(0x15, concat(hex(c.get("issuerId").getAsString()), new byte[]{0x01, 0x00}, hex(serial),
				hex(c.get("validFrom").getAsString()), hex(c.get("validTo").getAsString()), new byte[2]));
		Charset gbk = Charset.forName("GBK");
		files.put(0x16, concat(new byte[2], Arrays.copyOf(c.get("holderName").getAsString().getBytes(gbk), 20),
				Arrays.copyOf(c.get("holderId").getAsString().getBytes(gbk), 32), new byte[1]));
		files.put(0x17, concat(new byte[6], hex(c.get("cityCode").getAsString()), new byte[52]));
		files.put(0x19, concat(hex("00000" + c.get("issuerCode").getAsString()), int4(c.get("sequence").getAsLong()),
				hex(c.get("checkCode").getAsString()), new byte[52]));

		// the records' counters: each record took the counter of its kind, counting back from today's
		int online = onlineCounter, offline = offlineCounter;
		for (JsonElement e : c.getAsJsonArray("records")) {
			JsonObject r = e.getAsJsonObject();
			int type = Integer.parseInt(r.get("type").getAsString(), 16);
			int counter = type == CardKeys.CPU_LOAD_TYPE ? --online : --offline;
			records.add(record(counter, r.get("amount").getAsLong(), type, hex(r.get("terminal").getAsString()),
					hex(r.get("time").getAsString())));
		}
	}

	@Override
	public String uid() {
		return uid;
	}

	@Override
	public String number() {
		return number;
	}

	/** The purse balance in fen. */
	public synchronized long balance() {
		return balance;
	}

	@Override
	public synchronized void powerOn() {
		selected = false;
		session = null;
		challenge = null;
	}

	@Override
	public synchronized byte[] transceive(byte[] apdu) {
		if (apdu == null || apdu.length < 4) {
			return WRONG_LENGTH;
		}
		int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
		int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
		if (apdu.length > 5 && apdu.length < 5 + lc) {
			return WRONG_LENGTH;
		}
		byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + lc) : new byte[0];
		int le = apdu.length == 5 ? apdu[4] & 0xFF : 0;
		if (cla == 0x90) {
			return WRONG_CLASS;
		}
		if (cla == 0x00 && ins == 0xA4) {
			return select(p1, data);
		}
		if (cla == 0x00 && ins == 0x84) {
			challenge = random(le == 0 ? 8 : le);
			return concat(challenge, OK);
		}
		if (!selected) {
			return NOT_FOUND;
		}
		switch (cla << 8 | ins) {
			case 0x805C:
				return concat(int4(balance), OK);
			case 0x00B0:
				return readBinary(p1, p2, le);
			case 0x00B2:
				return readRecord(p1, p2);
			case 0x8050:
				return initialize(p1, data);
			case 0x8052:
				return creditForLoad(data);
			case 0x80DC:
				return updateCappCache(data);
			case 0x8054:
				return debit(data);
			case 0x04D6:
				return updateBinary(apdu, p1, p2, data);
			default:
				return WRONG_INS;
		}
	}

	private byte[] select(int p1, byte[] name) {
		if (p1 == 0x04 && Arrays.equals(name, AID)) {
			selected = true;
			session = null;
			return concat(new byte[]{0x6F, (byte) (2 + AID.length), (byte) 0x84, (byte) AID.length}, AID, OK);
		}
		selected = false;
		return NOT_FOUND;
	}

	/** READ BINARY by SFI (P1 = 80 | SFI, P2 = offset). */
	private byte[] readBinary(int p1, int offset, int le) {
		byte[] file = (p1 & 0x80) != 0 ? files.get(p1 & 0x1F) : null;
		if (file == null) {
			return NOT_FOUND;
		}
		int end = le == 0 ? file.length : Math.min(file.length, offset + le);
		return concat(Arrays.copyOfRange(file, Math.min(offset, end), end), OK);
	}

	/** READ RECORD (P1 = record number, P2 = SFI << 3 | 4); a record not yet written reads as zeros. */
	private byte[] readRecord(int n, int p2) {
		if (p2 >> 3 != RECORD_SFI || (p2 & 0x07) != 0x04) {
			return NOT_FOUND;
		}
		if (n < 1 || n > RECORDS) {
			return NO_RECORD;
		}
		return concat(n <= records.size() ? records.get(n - 1) : new byte[RECORD_LENGTH], OK);
	}

	/** INITIALIZE FOR LOAD (P1 00), FOR PURCHASE (01), FOR CAPP PURCHASE (03): key index ‖ amount ‖ terminal. */
	private byte[] initialize(int p1, byte[] data) {
		session = null;
		if (data.length != 11) {
			return WRONG_LENGTH;
		}
		if ((data[0] & 0xFF) != KEY_INDEX) {
			return NO_KEY;
		}
		Session s = new Session();
		s.amount = uint(data, 1, 4);
		s.terminal = Arrays.copyOfRange(data, 5, 11);
		s.random = random(4);
		byte[] keyVersionAlgorithm = {KEY_VERSION, ALGORITHM};
		if (p1 == 0x00) {
			s.type = CardKeys.CPU_LOAD_TYPE;
			s.counter = int2(onlineCounter);
			byte[] mac1 = CardKeys.mac(loadKey(s), new byte[8], concat(int4(balance), int4(s.amount),
					new byte[]{(byte) s.type}, s.terminal));
			session = s;
			return concat(int4(balance), s.counter, keyVersionAlgorithm, s.random, mac1, OK);
		}
		if (p1 == 0x01 || p1 == 0x03) {
			if (s.amount > balance) {
				return NO_FUNDS;
			}
			s.type = p1 == 0x03 ? CardKeys.CPU_PURCHASE_TYPE : 0x06;
			s.counter = int2(offlineCounter);
			session = s;
			return concat(int4(balance), s.counter, new byte[3], keyVersionAlgorithm, s.random, OK);
		}
		return WRONG_INS;
	}

	/** CREDIT FOR LOAD: date time(7) ‖ MAC2(4) → TAC(4). */
	private byte[] creditForLoad(byte[] data) {
		Session s = session;
		session = null;
		if (s == null || s.type != CardKeys.CPU_LOAD_TYPE) {
			return CONDITIONS;
		}
		if (data.length != 11) {
			return WRONG_LENGTH;
		}
		byte[] dateTime = Arrays.copyOf(data, 7);
		byte[] mac2 = CardKeys.mac(loadKey(s), new byte[8], concat(int4(s.amount), new byte[]{(byte) s.type}, s.terminal,
				dateTime));
		if (!Arrays.equals(mac2, Arrays.copyOfRange(data, 7, 11))) {
			return MAC_WRONG;
		}
		balance += s.amount;
		onlineCounter++;
		records.addFirst(record((int) uint(s.counter, 0, 2), s.amount, s.type, s.terminal, dateTime));
		trimRecords();
		byte[] tac = tac(concat(int4(balance), s.counter, int4(s.amount), new byte[]{(byte) s.type}, s.terminal, dateTime));
		return concat(tac, OK);
	}

	/** UPDATE CAPP DATA CACHE, allowed between INITIALIZE FOR CAPP PURCHASE and its DEBIT. */
	private byte[] updateCappCache(byte[] data) {
		if (session == null || session.type != CardKeys.CPU_PURCHASE_TYPE) {
			return CONDITIONS;
		}
		session.cappData = data;
		return OK;
	}

	/** DEBIT FOR (CAPP) PURCHASE: terminal sequence(4) ‖ date time(7) ‖ MAC1(4) → TAC(4) ‖ MAC2(4). */
	private byte[] debit(byte[] data) {
		Session s = session;
		session = null;
		if (s == null || s.type == CardKeys.CPU_LOAD_TYPE
				|| (s.type == CardKeys.CPU_PURCHASE_TYPE && s.cappData == null)) {
			return CONDITIONS;
		}
		if (data.length != 15) {
			return WRONG_LENGTH;
		}
		byte[] sequence = Arrays.copyOf(data, 4);
		byte[] dateTime = Arrays.copyOfRange(data, 4, 11);
		byte[] sessionKey = CardKeys.purchaseSessionKey(CardKeys.CPU_PURCHASE_KEY, s.random, s.counter,
				Arrays.copyOfRange(sequence, 2, 4));
		byte[] mac1 = CardKeys.mac(sessionKey, new byte[8], concat(int4(s.amount), new byte[]{(byte) s.type}, s.terminal,
				dateTime));
		if (!Arrays.equals(mac1, Arrays.copyOfRange(data, 11, 15))) {
			return MAC_WRONG;
		}
		balance -= s.amount;
		offlineCounter++;
		if (s.cappData != null) {
			cappRecord = s.cappData;
		}
		records.addFirst(record((int) uint(s.counter, 0, 2), s.amount, s.type, s.terminal, dateTime));
		trimRecords();
		byte[] tac = tac(concat(int4(s.amount), new byte[]{(byte) s.type}, s.terminal, sequence, dateTime));
		return concat(tac, CardKeys.mac(sessionKey, new byte[8], int4(s.amount)), OK);
	}

	/** UPDATE BINARY with secure messaging: data ‖ MAC over the command, from the challenge just given. */
	private byte[] updateBinary(byte[] apdu, int p1, int offset, byte[] data) {
		byte[] iv = challenge == null ? null : concat(Arrays.copyOf(challenge, 4), new byte[4]);
		challenge = null;
		if (iv == null) {
			return NO_CHALLENGE;
		}
		if (data.length < 4) {
			return WRONG_LENGTH;
		}
		byte[] command = Arrays.copyOf(apdu, 5 + data.length - 4);
		if (!Arrays.equals(CardKeys.mac(hex(CardKeys.CPU_MAINTAIN_KEY), iv, command),
				Arrays.copyOfRange(data, data.length - 4, data.length))) {
			return SM_WRONG;
		}
		byte[] file = (p1 & 0x80) != 0 ? files.get(p1 & 0x1F) : null;
		if (file == null) {
			return NOT_FOUND;
		}
		if (offset + data.length - 4 > file.length) {
			return WRONG_LENGTH;
		}
		System.arraycopy(data, 0, file, offset, data.length - 4);
		return OK;
	}

	private byte[] loadKey(Session s) {
		return CardKeys.loadSessionKey(CardKeys.CPU_LOAD_KEY, s.random, s.counter);
	}

	/** TAC: PBOC MAC with the halves of the TAC key XORed, zero initial value. */
	private static byte[] tac(byte[] data) {
		byte[] key = hex(CardKeys.CPU_TAC_KEY);
		byte[] half = new byte[8];
		for (int i = 0; i < 8; i++) {
			half[i] = (byte) (key[i] ^ key[i + 8]);
		}
		return CardKeys.mac(half, new byte[8], data);
	}

	/** A record: counter(2) ‖ overdraft(3) ‖ amount(4) ‖ type(1) ‖ terminal(6) ‖ date time(7). */
	private static byte[] record(int counter, long amount, int type, byte[] terminal, byte[] dateTime) {
		return concat(int2(counter), new byte[3], int4(amount), new byte[]{(byte) type}, terminal, dateTime);
	}

	private void trimRecords() {
		while (records.size() > RECORDS) {
			records.removeLast();
		}
	}

	private static byte[] random(int n) {
		byte[] r = new byte[n];
		RANDOM.nextBytes(r);
		return r;
	}

	private static long uint(byte[] b, int from, int n) {
		long v = 0;
		for (int i = from; i < from + n; i++) {
			v = v << 8 | (b[i] & 0xFF);
		}
		return v;
	}
}
