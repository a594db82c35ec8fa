package com.veltedor.leve.bluetooth;

import android.content.Context;

import com.veltedor.lib.bluetooth.BluetoothCore;
import com.veltedor.lib.utils.CallBackDataListener;
import com.veltedor.lib.utils.LogPut;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * Entry of the NJLH ("PaPa") wristband library, written from its callers (the NJLH maker driver, PapaUtil and this
 * library's own classes). Scanning, connecting and the link itself are BluetoothCore's; this class turns each
 * request into one frame, and BleAnalyze turns the wristband's answer frames into maps for mCallBackListen
 * ("head" names the answer, "result" is Success/Fail or, for SendAPDU, the response hex).
 * <p>
 * A frame, both ways:
 * <pre>
 *  0     1     2-3          4      5      6     7-8             9 ..          len-2   len-1
 *  8A    FF    total length group  cmd    00    payload length  payload       status  XOR of bytes 0..len-2
 * </pre>
 * status is 00 in requests; in answers 00 means success. Groups: C7 wristband functions, 5E secure element,
 * FC connection. An answer carries the group and cmd of its request.
 */
public class BleUtils {

	/** 1: balances in decimal cents (A card), 2: in hex cents (B card) */
	public static int balanceCardType;
	public static CallBackDataListener mCallBackListen;
	public static BleStateListener mbleStateListener;
	private static BleUtils instance;

	/** set while a firmware upgrade runs, when a dropped link is reported without closing or retrying */
	public boolean evtOta;
	private final BluetoothCore core;

	/** hears the library's own reconnect states */
	public interface BleStateListener {
		void getbleConnectState(int state);
	}

	public BleUtils(Context context) {
		core = new BluetoothCore(context.getApplicationContext());
		instance = this;
	}

	/** the instance created last, or null before any */
	public static BleUtils getInstance() {
		return instance;
	}

	public void setCallBackDataListener(CallBackDataListener listener) {
		mCallBackListen = listener;
	}

	public void starScan() {
		core.startScan();
	}

	public void stopScan() {
		core.stopScan();
	}

	public void connectDevice(String mac) {
		evtOta = false;
		core.connect(mac);
	}

	public void disconnectDevice() {
		core.disconnect();
	}

	/** true while the link is up */
	public boolean getBleState() {
		return core.isConnected();
	}

	public void connectDeviceSure() {
		send(0xFC, 0xC3);
	}

	public void getDeviceTime() {
		send(0xC7, 0x02);
	}

	/** payload: year (2 bytes), month, day, hour, minute, second of the phone's clock */
	public void setSyncTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		send(0xC7, 0x03, year >> 8, year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	public void getDeviceInfo() {
		send(0xC7, 0x04);
	}

	public void getDeviceBattery() {
		send(0xC7, 0x05);
	}

	public void setSportTarget(int target) {
		send(0xC7, 0x08, target >> 8, target);
	}

	public void getSportTarget() {
		send(0xC7, 0x09);
	}

	/** @param day 0 today, 1 yesterday, … */
	public void getSportData(int day) {
		send(0xC7, 0x0A, day);
	}

	public void getSleepData(int day) {
		send(0xC7, 0x0B, day);
	}

	public void setSentaryRemind(int week, int interval, int startHour, int startMinute, int endHour, int endMinute) {
		send(0xC7, 0x0C, week, interval, startHour, startMinute, endHour, endMinute);
	}

	public void getSentaryRemind() {
		send(0xC7, 0x0D);
	}

	/** payload: index, switch, hour, minute, week bits */
	public void setAlarm(int index, int enable, int week, int hour, int minute) {
		send(0xC7, 0x0E, index, enable, hour, minute, week);
	}

	public void getAlarm() {
		send(0xC7, 0x0F);
	}

	public void getHeart() {
		send(0xC7, 0x10);
	}

	public void setSwitchState(int call, int sms, int notify, int disconnect, int raise) {
		send(0xC7, 0x11, call, sms, notify, disconnect, raise);
	}

	public void getSwitchState() {
		send(0xC7, 0x12);
	}

	/** payload: state, then the number in UTF-16BE */
	public void setCallState(int state, String number) {
		send(0xC7, 0x13, concat(new byte[]{(byte) state}, utf16(number)));
	}

	/** payload: the packet's length (2 bytes), then the packet */
	public void sendOtaPackage(int length, byte[] data) {
		send(0xC7, 0x15, concat(new byte[]{(byte) (length >> 8), (byte) length}, data));
	}

	public void startOTA() {
		send(0xC7, 0x16);
	}

	public void getOneHourSportData(int day) {
		send(0xC7, 0x17, day);
	}

	/** payload: id, then the text in UTF-16BE */
	public void setRemind(int id, String content) {
		send(0xC7, 0x18, concat(new byte[]{(byte) id}, utf16(content)));
	}

	public void restoreFactorySettings() {
		send(0xC7, 0x19);
	}

	/** payload: the firmware file's size (4 bytes) */
	public void initOTA(String filePath) {
		evtOta = true;
		long size = new File(filePath).length();
		send(0xC7, 0x1A, (int) (size >> 24), (int) (size >> 16), (int) (size >> 8), (int) size);
	}

	/** payload in the order the wristband reports them: call, sms, notify, disconnect, raise, low money, sedentary, sport */
	public void setSwitchStateN056(int call, int sms, int notify, int disconnect, int raise, int lowMoney, int sport,
			int sedentary) {
		send(0xC7, 0x1B, call, sms, notify, disconnect, raise, lowMoney, sedentary, sport);
	}

	public void getSwitchStateN056() {
		send(0xC7, 0x1C);
	}

	public void getWathcZone() {
		send(0xC7, 0x21);
	}

	public void testHeart() {
		send(0xC7, 0x22);
	}

	public void getSportDataByFiveMinute(int day) {
		send(0xC7, 0x31, day);
	}

	/** the transaction parameters, given as hex */
	public void setNFC(String nfc) {
		send(0x5E, 0xDD, BaseUtils.HexString2Bytes(nfc));
	}

	public void getNFC() {
		send(0x5E, 0xDE);
	}

	/** 1 powers the secure element on, 0 off */
	public void SEPowerState(int state) {
		send(0x5E, 0xD1, state);
	}

	/** the APDU goes to the secure element; the answer's payload is its response, status word last */
	public void SendAPDU(byte[] apdu) {
		send(0x5E, 0xD0, apdu);
	}

	private void send(int group, int cmd, int... payload) {
		byte[] bytes = new byte[payload.length];
		for (int i = 0; i < payload.length; i++) {
			bytes[i] = (byte) payload[i];
		}
		send(group, cmd, bytes);
	}

	private void send(int group, int cmd, byte[] payload) {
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
		byte check = 0;
		for (int i = 0; i < length - 1; i++) {
			check ^= frame[i];
		}
		frame[length - 1] = check;
		StringBuilder hex = new StringBuilder();
		for (byte b : frame) {
			hex.append(String.format("%02X", b));
		}
		LogPut.xrzPrint("-> " + hex);
		core.send(frame);
	}

	private static byte[] utf16(String text) {
		return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-16BE"));
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
