/*
 * Static getters and setters over one private SharedPreferences file named BraceletModel, holding
 * the paired device's maker, model, address, name, card numbers, balance, time zone, firmware
 * version and last sport and sleep times as strings. Every call goes through the static context,
 * so init or getInstance must run first, or the first call throws a NullPointerException. Each
 * save commits synchronously, and each getter supplies its own default when the key is absent.
 */
package com.norrerix.payrealization.data;

import android.content.Context;

public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "BraceletModel";
    private static final String EQUIPMENT_MAKER = "equipment_maker";
    private static final String EQUIPMENT_MODEL = "equipment_model";
    private static final String MAC = "mac";
    private static final String BLUETOOTH_NAME = "bluetooth_name";
    private static final String CARD_NO = "card_no";
    private static final String CARD_WITHIN_NO = "card_within_no";
    private static final String BALANCE = "balance";
    private static final String WATCH_ZONE = "watch_zone";
    private static final String FIRMWARE_VERSION = "firmware_version";
    /**
     * Only read here; this class has no method that writes it.
     */
    private static final String PLUGIN_TYPE = "plugin_type";
    /**
     * Public, unlike the other key names, so code outside this class can refer to these two keys.
     */
    public static final String SPORT_TIME = "currentSportTime";
    public static final String SLEEP_TIME = "currentSleepTime";

    /**
     * One context shared by all methods; the most recent init or getInstance call replaces it.
     */
    private static Context context;

    public static void init(Context ct) {
        context = ct;
    }

    /**
     * Returns a fresh instance, but every method is static, so the only lasting effect is
     * replacing the shared context.
     */
    public static SharedPreferencesUtil getInstance(Context ct) {
        context = ct;
        return new SharedPreferencesUtil();
    }

    public static void clearPreference() {
        // Removes every key in the file, sport and sleep times included, and commit() blocks until
        // the write finishes.
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 厂家
     */
    public static void saveEquipmentMaker(String key) {
        // commit() finishes the disk write before returning, so this call blocks the calling
        // thread until then.
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(EQUIPMENT_MAKER, key).commit();
    }

    public static String getEquipmentMaker() {
        // An unset maker falls back to a fixed non-empty code, not the empty string the other
        // getters use.
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(EQUIPMENT_MAKER, "NJLH");
    }

    /**
     * 型号
     */
    public static void saveEquipmentModel(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(EQUIPMENT_MODEL, key).commit();
    }

    public static String getEquipmentModel() {
        // The only string getter that defaults to null, so callers must check for null rather than
        // for an empty string.
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(EQUIPMENT_MODEL, null);
    }

    /**
     * 蓝牙MAC
     */
    public static void saveMac(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(MAC, key).commit();
    }

    public static String getMac() {
        // Returns an empty string when unset, so an unsaved address and a saved empty one look the
        // same.
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(MAC, "");
    }

    /**
     * 蓝牙名
     */
    public static void saveBluetoothName(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(BLUETOOTH_NAME, key).commit();
    }

    public static String getBluetoothName() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(BLUETOOTH_NAME, "");
    }

    /**
     * 卡号
     */
    public static void saveCardNumber(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(CARD_NO, key).commit();
    }

    public static String getCardNumber() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(CARD_NO, "");
    }

    /**
     * 卡内部号
     */
    public static void saveCardWithinNumber(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(CARD_WITHIN_NO, key).commit();
    }

    public static String getCardWithinNumber() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(CARD_WITHIN_NO, "");
    }

    /**
     * 卡余额
     */
    public static void saveBalance(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(BALANCE, key).commit();
    }

    public static String getBalance() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(BALANCE, "");
    }

    /**
     * 手表时区
     */
    public static void saveWatchZone(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(WATCH_ZONE, key).commit();
    }

    public static String getWatchZone() {
        // The time zone is kept as given; no zone parsing happens here.
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(WATCH_ZONE, "");
    }

    /**
     * 固件版本
     */
    public static void saveFirmwareVersionNumber(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(FIRMWARE_VERSION, key).commit();
    }

    public static String getFirmwareVersionNumber() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(FIRMWARE_VERSION, "");
    }

    /**
     * 当前获取的运动时间
     */
    public static void saveSportTime(String key) {
        // Stored as text; no time format is checked.
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(SPORT_TIME, key).commit();
    }

    public static String getSportTime() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(SPORT_TIME, "");
    }

    /**
     * 当前获取的睡眠时间
     */
    public static void saveSleepTime(String key) {
        context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).edit().putString(SLEEP_TIME, key).commit();
    }

    public static String getSleepTime() {
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getString(SLEEP_TIME, "");
    }

    public static int getPluginType() {
        // Defaults to 0 when the key was never written.
        return context.getSharedPreferences(PREFERENCES_NAME, context.MODE_PRIVATE).getInt(PLUGIN_TYPE, 0);
    }

}
