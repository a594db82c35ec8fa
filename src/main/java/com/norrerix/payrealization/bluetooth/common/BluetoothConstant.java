/*
 * Holds the shared integer codes, millisecond timeouts and string markers for a Bluetooth
 * card-reading and recharge flow. Waiting-state codes run 0–6. The power, result and connection
 * codes form one sequence from 0 to 24. The two groups reuse the same numbers, so a value only
 * means something together with the group it was taken from.
 */
package com.norrerix.payrealization.bluetooth.common;

public class BluetoothConstant {

	/**
	 * 等待搜索
	 */
	public final static int WAITING_SEARCH = 0;
	/**
	 * 等待连接
	 */
	public final static int WAITING_CONNECT = 1;
	/**
	 * 等待读卡
	 */
	public final static int WAITING_READ = 2;
	/**
	 * 等待健康应用
	 */
	public final static int WAITING_HEALTHY = 3;
	/**
	 * 等待记录
	 */
	public final static int WAITING_RECORD = 4;

	/**
	 * 等待确认
	 */
	public final static int WAITING_CONFIRM = 5;

	/**
	 * 等待充值结果
	 */
	public final static int WAITING_RECHARGE = 6;

	/* 时间参数 */
	public final static int TIME_WAITING_READ = 7 * 1000;
	/**
	 * Timeouts are in milliseconds, for example 5 * 1000 = 5000 ms, or five seconds.
	 */
	public final static int TIME_WAITING_SEARCH = 5 * 1000;
	public final static int TIME_WAITING_APDU = 5 * 1000;
	public final static int TIME_WAITING_HEALTHY = 15 * 1000;
	public final static int TIME_WAITING_RECORD = 15 * 1000;
	public final static int TIME_WAITING_CONFIRM = 10 * 1000;
	public final static int TIME_WAITING_RECHARGE = 5 * 1000;
	public final static int TIME_WAITING_CONNECT = 15 * 1000;

	/**
	 * A one-second step, 1000 ms, shorter than every timeout above.
	 */
	public final static int TIME_WAITING_INTERVAL = 1000;

	/**
	 * The codes from here to RECHARGE_WRITE_CARD_RESULT are unique only among themselves. A new
	 * code should take 25 or above so it does not collide within this group.
	 */
	public static final int POWER_ON = 0;
	public static final int POWER_OFF = 1;

	public static final int RESULT_BALANCE = 2;
	public static final int RESULT_CARD_NUMBER = 3;
	public static final int RESULT_FIRMWARE_VERSION = 4;
	public static final int READ_FINISH = 5;

	public static final int SEARCH_START = 6;
	public static final int SEARCH_STOP = 7;
	public static final int SEARCH_TIMEOUT = 8;
	public static final int CONNECT = 9;
	public static final int CONNECT_CONFIRM = 10;
	public static final int CONNECT_SUCCESS = 11;
	public static final int CONNECT_FINISH = 12;
	public static final int UNBOUND_SUCCESS = 13;
	public static final int DISCONNECT = 14;

	public static final int RESULT_CARD_INFO = 15;
	public static final int TRAN_RECORD_RESULT = 16;
	public static final int TRAN_RECORD_TIMEOUT = 17;
	public static final int RECHARGE_FINISH = 18;
	public static final int RECHARGE_CARD_WITHIN = 19;
	public static final int RECHARGE_ONLINE_TRAN_NUMBER = 20;
	public static final int RECHARGE_TRAN_INFO = 21;
	public static final int SELECT_PAYMENT_SYSTEM = 22;
	public static final int RECHARGE_CONSUMPTION_INFO = 23;
	public static final int RECHARGE_WRITE_CARD_RESULT = 24;

	//"--"
	public static String NO_BLE_DATA = "--";

	/**
	 * These strings are static but not final, so an assignment anywhere changes the value for
	 * every reader.
	 */
	public static String SUCCEED = "9000";
	public static String FAIL = "0000";

	public static String REGION = "00083010FFFFFFFF";
}
