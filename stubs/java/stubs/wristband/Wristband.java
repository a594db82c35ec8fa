// Stand-in for the NJLH "PaPa" payment wristband itself (the device, not a library), which these machines lack: the
// wristband's side of the GATT link that com.veltedor.lib.bluetooth.BluetoothCore and com.veltedor.leve.bluetooth.BleUtils
// talk to. It takes the packets the phone writes to characteristic FFF1, joins them into frames
// (8A FF LLLL GG CC 00 PPPP <payload> SS XX, see BleUtils), does what each frame asks and returns the answer frame in
// 20-byte packets for notifications on FFF2. Its secure element is the citizen card's application: the APDUs of group
// 5E (D1 power, D0 APDU) go to the card simulator's card that wristband.json names (stubs.card.NfcCards, card.json).
// Its name, address, firmware, battery, that card number and a week of sport and sleep data come from
// stubs/server-data/wristband.json (-Dserver.data names another folder): per day, from today backwards, 24 hourly step
// counts, 96 quarter-hour sleep states (0 deep, 1 and 2 light, 3 awake), distance, calories and the walk, jog and run
// times; its heart-rate records ("heart": day index back from today, time of day, beats per minute); how far its own
// clock runs from the host's ("clockDrift", seconds). It also keeps what the phone sets: five alarms, its clock (time
// sync), and a firmware image taken in over OTA; a factory reset clears the alarms, the clock setting and the recorded
// sport, sleep and heart-rate data. Robolectric's side (adapter, scan, GATT) is the test glue src/test/java/stubs/wristband/SimulatedWristband.
package stubs.wristband;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import stubs.card.NfcCards;
import stubs.card.SimulatedCard;

public class Wristband {

	static final int PACKET_SIZE = 20;
	static final int GROUP_DEVICE = 0xC7, GROUP_SE = 0x5E, GROUP_LINK = 0xFC;
	/** The answer to power on: 01 and the ATR (TS 3B, no interface or historical bytes). */
	static final byte[] POWER_ON = {0x01, 0x3B, 0x00};

	/** One day's records. */
	static class Day {
		int distance, calories, walk, jog, run;
		int[] hourly = new int[24];
		String sleep;
	}

	public final String name;
	public final String address;
	public final int rssi;
	final String firmware;
	final int battery;
	final List<Day> days = new ArrayList<Day>();
	/** Heart-rate records, oldest first: {year, month, day, hour, minute, second, beats per minute}. */
	final List<int[]> heart = new ArrayList<int[]>();
	/** The alarms it holds: per slot switch, hour, minute, week bits (five slots; a PAPA's driver reads three). */
	public final int[][] alarms = new int[5][4];
	/** How far its own clock runs from the host's ("clockDrift", seconds), and how far it is now, in ms. */
	private final long drift;
	private long clockOffset;
	/** OTA: the image size initOTA announced (-1: none under way), the blocks taken in, the image installed. */
	private int otaSize = -1;
	private final ByteArrayOutputStream otaBlocks = new ByteArrayOutputStream();
	public byte[] installedImage;

	/** The card number of the card application in the secure element. */
	public final String card;
	private final SimulatedCard secureElement;
	private boolean sePowered;
	private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

	Wristband(JsonObject data) {
		name = data.get("name").getAsString();
		address = data.get("address").getAsString();
		rssi = data.get("rssi").getAsInt();
		firmware = data.get("firmware").getAsString();
		battery = data.get("battery").getAsInt();
		card = data.get("card").getAsString();
		secureElement = NfcCards.card(card);
		if (secureElement == null) {
			throw new IllegalStateException("card.json holds no card " + card);
		}
		for (JsonElement e : data.getAsJsonArray("days")) {
			JsonObject o = e.getAsJsonObject();
			Day day = new Day();
			day.distance = o.get("distance").getAsInt();
			day.calories = o.get("calories").getAsInt();
			day.walk = o.get("walk").getAsInt();
			day.jog = o.get("jog").getAsInt();
			day.run = o.get("run").getAsInt();
			JsonArray hourly = o.getAsJsonArray("hourly");
			for (int h = 0; h < 24; h++) {
				day.hourly[h] = hourly.get(h).getAsInt();
			}
			day.sleep = o.get("sleep").getAsString();
			days.add(day);
		}
		drift = data.has("clockDrift") ? data.get("clockDrift").getAsLong() * 1000 : 0;
		clockOffset = drift;
		if (data.has("heart")) {
			for (JsonElement e : data.getAsJsonArray("heart")) {
				JsonObject o = e.getAsJsonObject();
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -o.get("day").getAsInt());
				String[] t = o.get("time").getAsString().split(":");
				heart.add(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), o.get("bpm").getAsInt()});
			}
		}
	}

	/** The wristband's clock now. */
	public Calendar clock() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		return c;
	}

	/** The wristband of stubs/server-data/wristband.json. */
	public static Wristband load() {
		try {
			String json = new String(Files.readAllBytes(
					Paths.get(System.getProperty("server.data", "stubs/server-data"), "wristband.json")),
					StandardCharsets.UTF_8);
			return new Wristband(new JsonParser().parse(json).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("wristband.json", e);
		}
	}

	/**
	 * One packet written to FFF1. Returns the packets to notify on FFF2: none until a frame is whole (or when the
	 * wristband has no answer to it), then the answer frame in packets of at most 20 bytes.
	 */
	public synchronized List<byte[]> write(byte[] packet) {
		if (packet.length >= 2 && packet[0] == (byte) 0x8A && packet[1] == (byte) 0xFF) {
			incoming.reset();
		} else if (incoming.size() == 0) {
			return Collections.emptyList();
		}
		incoming.write(packet, 0, packet.length);
		byte[] buf = incoming.toByteArray();
		if (buf.length < 4 || buf.length < (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF))) {
			return Collections.emptyList();
		}
		incoming.reset();
		byte[] answer = answer(buf);
		List<byte[]> packets = new ArrayList<byte[]>();
		if (answer != null) {
			for (int from = 0; from < answer.length; from += PACKET_SIZE) {
				byte[] p = new byte[Math.min(PACKET_SIZE, answer.length - from)];
				System.arraycopy(answer, from, p, 0, p.length);
				packets.add(p);
			}
		}
		return packets;
	}

	/** The answer frame to a whole request frame, or null when the wristband gives none. */
	byte[] answer(byte[] frame) {
		int length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
		if (length != frame.length || length < 11 || xor(frame, length - 1) != frame[length - 1]) {
			return null;
		}
		int group = frame[4] & 0xFF;
		int cmd = frame[5] & 0xFF;
		byte[] payload = new byte[((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF)];
		System.arraycopy(frame, 9, payload, 0, payload.length);
		if (group == GROUP_LINK && cmd == 0xC3) {
			return frame(group, cmd, new byte[]{0x01}, 0);
		}
		if (group == GROUP_SE && cmd == 0xD1) {
			sePowered = payload.length > 0 && payload[0] == 1;
			if (sePowered) {
				secureElement.powerOn();
			}
			return frame(group, cmd, sePowered ? POWER_ON : new byte[]{0x00}, 0);
		}
		if (group == GROUP_SE && cmd == 0xD0) {
			if (!sePowered) {
				return frame(group, cmd, new byte[0], 1);
			}
			return frame(group, cmd, secureElement.transceive(payload), 0);
		}
		if (group == GROUP_DEVICE) {
			return device(cmd, payload);
		}
		return null;
	}

	private byte[] device(int cmd, byte[] payload) {
		switch (cmd) {
			case 0x04: {
				// battery, firmware version (three numbers), the device clock's hour and minute
				String[] v = firmware.split("\\.");
				Calendar now = clock();
				return frame(GROUP_DEVICE, cmd, new byte[]{(byte) battery, (byte) Integer.parseInt(v[0]),
						(byte) Integer.parseInt(v[1]), (byte) Integer.parseInt(v[2]),
						(byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE)}, 0);
			}
			case 0x0A: {
				// steps, distance, calories, sleep minutes, 8 bytes the phone doesn't read, walk, jog and run, date
				Day day = day(payload);
				if (day == null) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				int steps = 0;
				for (int h : day.hourly) {
					steps += h;
				}
				int slept = 0;
				for (char c : day.sleep.toCharArray()) {
					slept += c == '3' ? 0 : 15;
				}
				byte[] body = new byte[26];
				put2(body, 0, steps);
				put2(body, 2, day.distance);
				put2(body, 4, day.calories);
				put2(body, 6, slept);
				put2(body, 16, day.walk);
				put2(body, 18, day.jog);
				put2(body, 20, day.run);
				putDate(body, 22, payload[0]);
				return frame(GROUP_DEVICE, cmd, body, 0);
			}
			case 0x0B: {
				// 96 quarter-hour states, four to a byte, high bits first; date
				Day day = day(payload);
				if (day == null) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				byte[] body = new byte[28];
				for (int i = 0; i < 96; i++) {
					body[i / 4] |= (byte) ((day.sleep.charAt(i) - '0') << (6 - 2 * (i % 4)));
				}
				putDate(body, 24, payload[0]);
				return frame(GROUP_DEVICE, cmd, body, 0);
			}
			case 0x17: {
				// 24 hourly step counts; date
				Day day = day(payload);
				if (day == null) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				byte[] body = new byte[52];
				for (int h = 0; h < 24; h++) {
					put2(body, 2 * h, day.hourly[h]);
				}
				putDate(body, 48, payload[0]);
				return frame(GROUP_DEVICE, cmd, body, 0);
			}
			case 0x02: {
				// the device clock: year (2 bytes), month, day, hour, minute, second
				Calendar c = clock();
				return frame(GROUP_DEVICE, cmd, new byte[]{(byte) (c.get(Calendar.YEAR) >> 8), (byte) c.get(Calendar.YEAR),
						(byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
						(byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)}, 0);
			}
			case 0x03: {
				// time sync: year (2 bytes), month, day, hour, minute, second
				if (payload.length < 7) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				Calendar c = Calendar.getInstance();
				c.set(((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF), payload[2] - 1, payload[3], payload[4], payload[5],
						payload[6]);
				c.set(Calendar.MILLISECOND, 0);
				clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			}
			case 0x0E: {
				// set alarm: index, switch, hour, minute, week bits
				int index = payload.length < 5 ? -1 : payload[0] & 0xFF;
				if (index < 0 || index >= alarms.length) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				for (int i = 0; i < 4; i++) {
					alarms[index][i] = payload[1 + i] & 0xFF;
				}
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			}
			case 0x0F: {
				// the alarms: per slot switch, hour, minute, week bits
				byte[] body = new byte[4 * alarms.length];
				for (int a = 0; a < alarms.length; a++) {
					for (int i = 0; i < 4; i++) {
						body[4 * a + i] = (byte) alarms[a][i];
					}
				}
				return frame(GROUP_DEVICE, cmd, body, 0);
			}
			case 0x10: {
				// heart-rate records of 9 bytes, in BCD: year (2 bytes), month, day, hour, minute, second, value (2 bytes)
				byte[] body = new byte[9 * heart.size()];
				for (int r = 0; r < heart.size(); r++) {
					int[] h = heart.get(r);
					int[] bcd = {h[0] / 100, h[0] % 100, h[1], h[2], h[3], h[4], h[5], h[6] / 100, h[6] % 100};
					for (int i = 0; i < 9; i++) {
						body[9 * r + i] = (byte) ((bcd[i] / 10) << 4 | bcd[i] % 10);
					}
				}
				return frame(GROUP_DEVICE, cmd, body, 0);
			}
			case 0x22: {
				// a heart-rate measurement: the latest record's beats per minute
				if (heart.isEmpty()) {
					return frame(GROUP_DEVICE, cmd, new byte[]{0}, 1);
				}
				return frame(GROUP_DEVICE, cmd, new byte[]{(byte) heart.get(heart.size() - 1)[6]}, 0);
			}
			case 0x19:
				// factory reset
				for (int[] alarm : alarms) {
					Arrays.fill(alarm, 0);
				}
				clockOffset = drift;
				days.clear();
				heart.clear();
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			case 0x1A:
				// OTA start: the image size (4 bytes)
				if (payload.length < 4) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				otaSize = ((payload[0] & 0xFF) << 24) | ((payload[1] & 0xFF) << 16) | ((payload[2] & 0xFF) << 8)
						| (payload[3] & 0xFF);
				otaBlocks.reset();
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			case 0x15: {
				// an OTA block: its length (2 bytes), the block
				int length = payload.length < 2 ? -1 : ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
				if (otaSize < 0 || length != payload.length - 2 || otaBlocks.size() + length > otaSize) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				otaBlocks.write(payload, 2, length);
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			}
			case 0x16:
				// install the image once it is whole
				if (otaSize < 0 || otaBlocks.size() != otaSize) {
					return frame(GROUP_DEVICE, cmd, new byte[0], 1);
				}
				installedImage = otaBlocks.toByteArray();
				otaSize = -1;
				return frame(GROUP_DEVICE, cmd, new byte[0], 0);
			default:
				return null;
		}
	}

	/** The day a request's first payload byte names (0 today, 1 yesterday, …), or null when none is held. */
	private Day day(byte[] payload) {
		int index = payload.length == 0 ? -1 : payload[0] & 0xFF;
		return index >= 0 && index < days.size() ? days.get(index) : null;
	}

	/** year (2 bytes), month, day of the day dayIndex days before today */
	private static void putDate(byte[] body, int at, int dayIndex) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -dayIndex);
		put2(body, at, c.get(Calendar.YEAR));
		body[at + 2] = (byte) (c.get(Calendar.MONTH) + 1);
		body[at + 3] = (byte) c.get(Calendar.DAY_OF_MONTH);
	}

	private static void put2(byte[] body, int at, int value) {
		body[at] = (byte) (value >> 8);
		body[at + 1] = (byte) value;
	}

	/** An answer frame: the request's group and command, the payload, the status (00 success). */
	static byte[] frame(int group, int cmd, byte[] payload, int status) {
		int length = 9 + payload.length + 2;
		byte[] frame = new byte[length];
		frame[0] = (byte) 0x8A;
		frame[1] = (byte) 0xFF;
		frame[2] = (byte) (length >> 8);
		frame[3] = (byte) length;
		frame[4] = (byte) group;
		frame[5] = (byte) cmd;
		frame[7] = (byte) (payload.length >> 8);
		frame[8] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 9, payload.length);
		frame[length - 2] = (byte) status;
		frame[length - 1] = xor(frame, length - 1);
		return frame;
	}

	private static byte xor(byte[] bytes, int count) {
		byte x = 0;
		for (int i = 0; i < count; i++) {
			x ^= bytes[i];
		}
		return x;
	}
}
