/*
 * Adapts a Bluetooth wearable, driven through a BleUtils helper, to the BleService interface. Each
 * request becomes a helper call, and each asynchronous reply becomes a typed result. Requests
 * store their ResultCallback in a map keyed by BleCommand. The inner handler receives each reply
 * as a string map, picks the command from its "head" entry, builds a value from the other entries
 * and passes it to dispatchResult, which removes and invokes the stored callback. Connection,
 * restore, secure-element power and firmware-update replies are also gated by currentCommand, and
 * indexed day queries share queryIndex with the handler. Many calls branch on the model string
 * given to setModel, where "PAPA-BS" selects alternate helper methods.
 */
package com.melsadex.ble.maker.njlh;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.BleService;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BlePersonalDataBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.command.BleCommand;
import com.melsadex.ble.listener.BleEventListener;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.listener.ResultCallback;
import com.melsadex.ble.maker.njlh.util.ByteHexUtil;
import com.melsadex.ble.maker.njlh.util.NjlhLogger;
import com.melsadex.ble.maker.njlh.util.TimeUtil;
import com.melsadex.ble.util.DateUtils2;
import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.service.FileUtils;
import com.veltedor.lib.utils.CallBackDataListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The callback map holds one pending callback per command type, so only one request of each kind
 * should be outstanding at a time. init must run before any other method, because every request
 * goes through the bleUtils field that init sets.
 */
public class BleNJLH implements BleService {
    /**
     * Pattern used to normalise device-supplied date strings in sport and sleep replies; the same
     * instance is reused for every reply the handler receives.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private BleUtils bleUtils;
    private Context context;
    private ConnectionListener connectCallback;
    private DeviceListener scanCallback;
    private BleEventListener otaCallback;
    /**
     * Day offset of the latest sport, sport-detail or sleep query. The reply handler reads it to
     * compute the record's day start timestamp and to reject five-minute detail replies for
     * another day. A second indexed query sent before the first reply arrives therefore changes
     * how the first reply is read.
     */
    private int queryIndex = 0;
    /**
     * Firmware chunks not yet acknowledged; the head element is the one in flight and is removed
     * only when the device confirms it.
     */
    private ArrayList<byte[]> otaPackets = new ArrayList<>();
    /**
     * Total chunk count of the current update, kept as a float so the progress division is done in
     * floating point rather than integer arithmetic.
     */
    private float otaPacketCount = 0f;
    /**
     * Fraction of chunks acknowledged so far, from 0 to 1, recomputed after each confirmed chunk.
     */
    private float otaProgress = 0f;
    private String otaFilePath;
    private String deviceModel;
    /**
     * Last command whose reply or connection event is matched by state rather than by the callback
     * map. Only connect, disconnect, updateOta, restore, sePowerOn and sePowerOff set it, and
     * nothing clears it, so it keeps its value until one of those runs again.
     */
    protected BleCommand currentCommand;

    //=========== 维护请求与回调映射表 ===============
    private Map<BleCommand, ResultCallback> pendingCallbacks = new HashMap<>();

    private void putCallback(BleCommand command, ResultCallback callback) {
        pendingCallbacks.put(command, callback);
    }

    /**
     * Removes the entry as well as returning it, so each callback fires at most once; a reply that
     * arrives with nothing registered yields null here and is dropped by dispatchResult.
     */
    private ResultCallback takeCallback(BleCommand command) {
        ResultCallback cb = pendingCallbacks.get(command);
        pendingCallbacks.remove(command);
        return cb;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // Bleutils初始化
        BleUtils.balanceCardType = 2;
        // The static card-type flag is set first so it is in place whether the helper is newly
        // built or an existing instance is reused.
        if (BleUtils.getInstance() == null) {
            bleUtils = new BleUtils(context);
        } else {
            bleUtils = BleUtils.getInstance();
        }
        // Every reply and connection, scan and RSSI event from the helper reaches this class only
        // through the handler registered here.
        bleUtils.setCallBackDataListener(new BleCallbackHandler());
        FileUtils.mContext = context;
    }

    @Override
    public void dispose() {
    }

    /**
     * 设置当前设备型号
     */
    @Override
    public void setModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Found devices are reported through getDeviceForScan, which filters by name and model before
     * calling the stored listener.
     */
    @Override
    public void startScan(DeviceListener deviceListener) {
        try {
            NjlhLogger.verbose("-> start scan");
            this.scanCallback = deviceListener;
            bleUtils.starScan();
        } catch (Exception e) {
            NjlhLogger.verbose("-> start scan error " + e);
        }
    }

    /**
     * Clearing the listener first means scan results that arrive after this call are dropped by
     * the handler.
     */
    @Override
    public void stopScan() {
        try {
            NjlhLogger.verbose("-> stop Scan");
            this.scanCallback = null;
            bleUtils.stopScan();
        } catch (Exception e) {
            NjlhLogger.verbose("-> stop Scan error " + e);
        }
    }

    /**
     * The outcome arrives later through getBluetoothConnectState. That method reports to the
     * stored listener only while currentCommand is still CONNECT, so a state-tracked request
     * issued before the event arrives hides the result.
     */
    @Override
    public void connect(String deviceMac, ConnectionListener connectionListener) {
        try {
            NjlhLogger.verbose("-> connect " + deviceMac);
            currentCommand = BleCommand.CONNECT;
            this.connectCallback = connectionListener;
            bleUtils.connectDevice(deviceMac);
        } catch (Exception e) {
            NjlhLogger.verbose("-> connect " + deviceMac + " error " + e);
        }
    }

    /**
     * Resolved by the "connectDeviceSure" reply, where only a "Success" result counts as true.
     */
    @Override
    public void connectSure(ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> connect sure");
            putCallback(BleCommand.CONNECT_SURE, resultCallback);
            bleUtils.connectDeviceSure();
        } catch (Exception e) {
            NjlhLogger.verbose("-> connect sure error " + e);
            // On a failure to send, the device is disconnected with a null listener. The
            // disconnect outcome is therefore not reported, and the CONNECT_SURE callback stays
            // registered without being called.
            disconnect(null);
        }
    }

    /**
     * A null listener is allowed; the state handler checks for null before reporting.
     */
    @Override
    public void disconnect(ConnectionListener connectionListener) {
        try {
            NjlhLogger.verbose("-> disconnect device");
            currentCommand = BleCommand.DISCONNECT;
            this.connectCallback = connectionListener;
            bleUtils.disconnectDevice();
        } catch (Exception e) {
            NjlhLogger.verbose("-> disconnect device error " + e);
        }
    }

    /**
     * Unlike the other queries, the answer is read synchronously, so the callback is registered
     * and invoked before this method returns. Registering first is what lets dispatchResult find
     * it.
     */
    @Override
    public void isConnected(ResultCallback<Boolean> resultCallback) {
        putCallback(BleCommand.GET_BLE_STATE, resultCallback);
        boolean state = bleUtils.getBleState();
        dispatchResult(BleCommand.GET_BLE_STATE, state);
        NjlhLogger.verbose("-> get ble state: " + state);
    }

    /**
     * startIndex must be stored before the helper call, because the reply handler uses queryIndex
     * to build the record's day timestamp and, when missing from the reply, its date.
     */
    @Override
    public void getSportData(int startIndex, ResultCallback<BleSportBean> resultCallback) {
        NjlhLogger.verbose("-> get sport data: " + startIndex);
        putCallback(BleCommand.GET_SPORT_DATA, resultCallback);
        this.queryIndex = startIndex;
        bleUtils.getSportData(startIndex);
    }

    /**
     * For "PAPA-BS" the five-minute request is used, and its reply is checked against queryIndex.
     * Other models use the hourly request, whose reply is passed on without an index check. Both
     * replies resolve the GET_SPORT_DETAIL callback.
     */
    @Override
    public void getSportDetail(int startIndex, ResultCallback<BleSportDetailBean> resultCallback) {
        NjlhLogger.verbose("-> get sport detail data: " + startIndex);
        putCallback(BleCommand.GET_SPORT_DETAIL, resultCallback);
        this.queryIndex = startIndex;
        if ("PAPA-BS".equals(deviceModel)) {
            bleUtils.getSportDataByFiveMinute(startIndex);
        } else {
            bleUtils.getOneHourSportData(startIndex);
        }
    }

    @Override
    public void getSleepData(int startIndex, ResultCallback<BleSleepBean> resultCallback) {
        NjlhLogger.verbose("-> get sleep data: " + startIndex);
        putCallback(BleCommand.GET_SLEEP_DATA, resultCallback);
        this.queryIndex = startIndex;
        bleUtils.getSleepData(startIndex);
    }

    /**
     * Resolved with the reply's "version" entry on success and with null on failure.
     */
    @Override
    public void getFirmwareVersion(ResultCallback<String> resultCallback) {
        NjlhLogger.verbose("-> get device info");
        putCallback(BleCommand.GET_FIRMWARE_VERSION, resultCallback);
        bleUtils.getDeviceInfo();
    }

    @Override
    public void testHeartRate(ResultCallback<String> resultCallback) {
        try {
            NjlhLogger.verbose("-> test Heart");
            // Models other than "PAPA-BS" get an immediate null result. The callback is registered
            // first only so that dispatchResult can find and remove it.
            if ("PAPA-BS".equals(deviceModel)) {
                putCallback(BleCommand.TEST_HEART, resultCallback);
                bleUtils.testHeart();
            } else {
                putCallback(BleCommand.TEST_HEART, resultCallback);
                dispatchResult(BleCommand.TEST_HEART, null);
            }
        } catch (Exception e) {
            NjlhLogger.verbose("-> test Heart error " + e);
        }
    }

    @Override
    public void getHeartRateList(ResultCallback<List<BleHeartRateBean>> resultCallback) {
        try {
            NjlhLogger.verbose("-> get Heart");
            // As in testHeartRate, other models receive null straight away instead of an empty
            // list.
            if ("PAPA-BS".equals(deviceModel)) {
                putCallback(BleCommand.GET_HEART, resultCallback);
                bleUtils.getHeart();
            } else {
                putCallback(BleCommand.GET_HEART, resultCallback);
                dispatchResult(BleCommand.GET_HEART, null);
            }
        } catch (Exception e) {
            NjlhLogger.verbose("-> get Heart error " + e);
        }
    }

    @Override
    public void getZone(ResultCallback<String> resultCallback) {
        NjlhLogger.verbose("-> get zone");
        // The reply's "zone" string is returned as is, or null on failure.
        putCallback(BleCommand.GET_ZONE, resultCallback);
        bleUtils.getWathcZone();
    }

    @Override
    public void getDeviceTime(ResultCallback<String> resultCallback) {
        try {
            NjlhLogger.verbose("-> get Device Time");
            putCallback(BleCommand.GET_DEVICE_TIME, resultCallback);
            bleUtils.getDeviceTime();
        } catch (Exception e) {
            NjlhLogger.verbose("-> get Device Time error " + e);
        }
    }

    /**
     * The reply handler turns both an unparsable level and a failed reply into 0, so a result of 0
     * does not by itself mean an empty battery.
     */
    @Override
    public void getDeviceBattery(ResultCallback<Integer> resultCallback) {
        NjlhLogger.verbose("-> get device battery");
        putCallback(BleCommand.GET_DEVICE_BATTERY, resultCallback);
        bleUtils.getDeviceBattery();
    }

    @Override
    public void setNFC(String nfc, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set NFC");
            putCallback(BleCommand.SET_NFC, resultCallback);
            bleUtils.setNFC(nfc);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set NFC error " + e);
        }
    }

    @Override
    public void getNFC(ResultCallback<String> resultCallback) {
        NjlhLogger.verbose("-> get NFC");
        putCallback(BleCommand.GET_NFC, resultCallback);
        bleUtils.getNFC();
    }

    /**
     * Resolved true only when the "setSyncTime" reply result is "Success".
     */
    @Override
    public void syncTime(ResultCallback<Boolean> resultCallback) {
        NjlhLogger.verbose("-> set sync time");
        putCallback(BleCommand.SET_SYNC_TIME, resultCallback);
        bleUtils.setSyncTime();
    }

    @Override
    public void setSportTarget(int target, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Sport Target");
            putCallback(BleCommand.SET_SPORT_TARGET, resultCallback);
            bleUtils.setSportTarget(target);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Sport Target error " + e);
        }
    }

    @Override
    public void getSportTarget(ResultCallback<Integer> resultCallback) {
        try {
            NjlhLogger.verbose("-> get Sport Target");
            putCallback(BleCommand.GET_SPORT_TARGET, resultCallback);
            bleUtils.getSportTarget();
        } catch (Exception e) {
            NjlhLogger.verbose("-> get Sport Target error " + e);
        }
    }

    /**
     * All five values are passed to the helper unchanged; the reply reports only success or
     * failure, not the stored alarm.
     */
    @Override
    public void setAlarm(int index, int enable, int weekSum, int hour, int minute, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Alarm");
            putCallback(BleCommand.SET_ALARM, resultCallback);
            bleUtils.setAlarm(index, enable, weekSum, hour, minute);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Alarm error " + e);
        }
    }

    /**
     * The reply is turned into three alarm slots, or five for "PAPA-BS".
     */
    @Override
    public void getAlarmList(ResultCallback<List<BleAlarmBean>> resultCallback) {
        NjlhLogger.verbose("-> get alarm");
        putCallback(BleCommand.GET_ALARM, resultCallback);
        bleUtils.getAlarm();
    }

    @Override
    public void setSwitchState(boolean isCallRemind, boolean isSMSRemind, boolean notifySwitch, boolean disconnectSwitch, boolean raiseToBright, boolean lowerEnergy, boolean sportRemind, boolean sedentaryRemind, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Switch State");
            putCallback(BleCommand.SET_SWITCH_STATE, resultCallback);
            // "PAPA-BS" receives all eight flags as 1 or 0. Other models receive only the first
            // five, so lowerEnergy, sportRemind and sedentaryRemind are not sent to them.
            if ("PAPA-BS".equals(deviceModel)) {
                bleUtils.setSwitchStateN056(isCallRemind ? 1 : 0, isSMSRemind ? 1 : 0, notifySwitch ? 1 : 0,
                        disconnectSwitch ? 1 : 0, raiseToBright ? 1 : 0, lowerEnergy ? 1 : 0, sportRemind ? 1 : 0, sedentaryRemind ? 1 : 0);
            } else {
                bleUtils.setSwitchState(isCallRemind ? 1 : 0, isSMSRemind ? 1 : 0, notifySwitch ? 1 : 0, disconnectSwitch ? 1 : 0, raiseToBright ? 1 : 0);
            }
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Switch State error " + e);
        }
    }

    @Override
    public void getSwitchState(ResultCallback<BleSwitchStateBean> resultCallback) {
        NjlhLogger.verbose("-> get switch state");
        putCallback(BleCommand.GET_SWITCH_STATE, resultCallback);
        // The two request variants reply under different heads, and the handler maps both to
        // GET_SWITCH_STATE.
        if ("PAPA-BS".equals(deviceModel)) {
            bleUtils.getSwitchStateN056();
        } else {
            bleUtils.getSwitchState();
        }
    }

    @Override
    public void setRemind(int id, String content, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Remind");
            putCallback(BleCommand.SET_REMIND, resultCallback);
            bleUtils.setRemind(id, content);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Remind error " + e);
        }
    }

    @Override
    public void setSedentaryRemind(int startWeek, int time, int starthour, int startMin, int endHour, int endMin, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Sentary Remind");
            putCallback(BleCommand.SET_SEDENTARY_REMIND, resultCallback);
            // The arguments go to the helper in the same order they are received.
            bleUtils.setSentaryRemind(startWeek, time, starthour, startMin, endHour, endMin);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Sentary Remind error " + e);
        }
    }

    @Override
    public void getSedentaryRemind(ResultCallback<BleSedentaryRemindBean> resultCallback) {
        try {
            NjlhLogger.verbose("-> get Sentary Remind");
            putCallback(BleCommand.GET_SEDENTARY_REMIND, resultCallback);
            bleUtils.getSentaryRemind();
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Sentary Remind error " + e);
        }
    }

    @Override
    public void updateOta(String filePath, BleEventListener bleEventListener) {
        // Packet list and progress are reset before anything else, so chunks from an earlier run
        // cannot be sent in this one. The file itself is read only after the device accepts
        // initOTA; from then on the reply handler drives the transfer.
        this.otaFilePath = filePath;
        otaPackets.clear();
        otaPacketCount = 0;
        otaProgress = 0;
        try {
            NjlhLogger.verbose("-> startOta");
            currentCommand = BleCommand.START_OTA;
            this.otaCallback = bleEventListener;
            // Only "PAPA-BS" supports the update. Other models get an immediate failure message
            // through onData, while currentCommand is still left at START_OTA.
            if ("PAPA-BS".equals(deviceModel)) {
                bleUtils.initOTA(otaFilePath);
            } else bleEventListener.onData("升级失败，当前设备不支持");
        } catch (Exception e) {
            NjlhLogger.verbose("-> startOta error " + e);
        }
    }

    @Override
    public void setCallState(int state, String number, ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> set Call State");
            // Resolved by the "setCallState" reply: true on "Success", false on "Fail", nothing
            // otherwise.
            putCallback(BleCommand.SET_CALL_STATE, resultCallback);
            bleUtils.setCallState(state, number);
        } catch (Exception e) {
            NjlhLogger.verbose("-> set Call State error " + e);
        }
    }

    @Override
    public void restore(ResultCallback<Boolean> resultCallback) {
        NjlhLogger.verbose("-> restore ");
        // Setting currentCommand is what makes the handler accept the "restoreFactorySettings"
        // reply; without it the reply is ignored.
        currentCommand = BleCommand.RESTORE;
        putCallback(BleCommand.RESTORE, resultCallback);
        bleUtils.restoreFactorySettings();
    }

    @Override
    public void sePowerOn(ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> SEPower state: 1");
            // The "SEPowerState" reply does not say which direction was requested, so
            // currentCommand tells the handler whether to judge it as power-on or power-off.
            currentCommand = BleCommand.SE_POWER_ON;
            putCallback(BleCommand.SE_POWER_ON, resultCallback);
            bleUtils.SEPowerState(1);
        } catch (Exception e) {
            NjlhLogger.verbose("-> SEPower state: 1" + "error " + e);
        }
    }

    @Override
    public void sePowerOff(ResultCallback<Boolean> resultCallback) {
        try {
            NjlhLogger.verbose("-> SEPower state: 0");
            currentCommand = BleCommand.SE_POWER_OFF;
            putCallback(BleCommand.SE_POWER_OFF, resultCallback);
            bleUtils.SEPowerState(0);
        } catch (Exception e) {
            NjlhLogger.verbose("-> SEPower state: 0" + "error " + e);
        }
    }

    @Override
    public void sendApdu(String apdu, ResultCallback<String> resultCallback) {
        NjlhLogger.verbose("-> send Apdu " + apdu);
        putCallback(BleCommand.SEND_APDU, resultCallback);
        // The APDU arrives as a hex string and is converted to bytes. The reply handler passes the
        // raw result string back unchanged rather than a boolean.
        bleUtils.SendAPDU(ByteHexUtil.hexToBytes(apdu));
    }

    /**
     * 分发数据
     */
    private void dispatchResult(BleCommand command, Object data) {
        // A null data value is still delivered when a callback exists; many handlers use null to
        // signal a failed query.
        ResultCallback callback = takeCallback(command);
        if (callback != null) {
            callback.onResult(data);
        }
    }

    /**
     * Receives replies and device events from the helper. Each reply case maps one head string to
     * one BleCommand. For most heads only "Success" and "Fail" produce a result, so any other
     * result leaves the callback pending until a later reply of the same head.
     */
    class BleCallbackHandler implements CallBackDataListener {
        @Override
        public void getBluetoothData(Map<String, String> map) {
            NjlhLogger.verbose("map: " + map);
            String head = map.get("head");
            String state = map.get("result");
            // A head not listed below makes this method throw IllegalArgumentException inside the
            // helper's callback.
            switch (head) {
                case "connectDeviceSure":
                    // Any result other than "Success", including a missing one, is reported as
                    // false.
                    dispatchResult(BleCommand.CONNECT_SURE, "Success".equals(state));
                    break;
                case "setSyncTime":
                    dispatchResult(BleCommand.SET_SYNC_TIME, "Success".equals(state));
                    break;
                case "getDeviceInfo":
                    if ("Success".equals(state)) {
                        String version = map.get("version");
                        dispatchResult(BleCommand.GET_FIRMWARE_VERSION, version);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_FIRMWARE_VERSION, null);
                    }
                    break;
                case "getDeviceBattery":
                    if ("Success".equals(state)) {
                        String battery = map.get("level");
                        int level;
                        try {
                            // For example, "85" gives 85 while an empty or non-numeric value gives
                            // 0.
                            level = Integer.parseInt(battery);
                        } catch (NumberFormatException e) {
                            level = 0;
                        }
                        dispatchResult(BleCommand.GET_DEVICE_BATTERY, level);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_DEVICE_BATTERY, 0);
                    }
                    break;
                case "getDeviceTime":
                    if ("Success".equals(state)) {
                        String time = map.get("time");
                        dispatchResult(BleCommand.GET_DEVICE_TIME, time);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_DEVICE_TIME, null);
                    }
                    break;
                case "getWathcZone":
                    if ("Success".equals(state)) {
                        String zone = map.get("zone");
                        dispatchResult(BleCommand.GET_ZONE, zone);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_ZONE, null);
                    }
                    break;
                case "setNFC":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_NFC, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_NFC, false);
                    }
                    break;
                case "getNFC":
                    if ("Success".equals(state)) {
                        String nfc = map.get("value");
                        // Spaces are removed before the value is returned; for example, "0A 1B"
                        // becomes "0A1B".
                        nfc = nfc.replace(" ", "").trim();
                        dispatchResult(BleCommand.GET_NFC, nfc);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_NFC, null);
                    }
                    break;
                case "setSportTarget":
                    dispatchResult(BleCommand.SET_SPORT_TARGET, "Success".equals(state));
                    break;
                case "getSportTarget":
                    if ("Success".equals(state)) {
                        try {
                            String target = map.get("target");
                            // For example, "8 000" becomes 8000. A missing key or a parse error
                            // gives 0, the same as a failed reply.
                            int targetInt = Integer.parseInt(target.replace(" ", "").trim());
                            dispatchResult(BleCommand.GET_SPORT_TARGET, targetInt);
                        } catch (Exception e) {
                            dispatchResult(BleCommand.GET_SPORT_TARGET, 0);
                        }
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SPORT_TARGET, 0);
                    }
                    break;
                case "getSportData":
                    if ("Success".equals(state)) {
                        try {
                            BleSportBean dataBean = new BleSportBean();
                            // The whole record becomes a null result if steps, distance, calories,
                            // run, walk or jog is missing or not a number.
                            int steps = Integer.parseInt(map.get("steps"));
                            int distance = Integer.parseInt(map.get("distance"));
                            int calorie = Integer.parseInt(map.get("calories"));
                            dataBean.steps = steps;
                            dataBean.distance = distance;
                            dataBean.calories = calorie;
                            // The timestamp comes from the day offset of the request, not from the
                            // reply.
                            long dayStartTime = TimeUtil.getDayStartTimestamp(queryIndex);
                            dataBean.time = String.valueOf(dayStartTime);
                            try {
                                String date;
                                // Without a date in the reply, statDate is formatted from that
                                // timestamp; with one, parsing and reformatting normalises it to
                                // the yyyy-MM-dd pattern. A parse failure leaves statDate unset,
                                // but the record is still sent.
                                if (TextUtils.isEmpty(map.get("date"))) {
                                    date = DateUtils2.formatTimestamp(dataBean.time, DateUtils2.DATE_FORMAT);
                                } else {
                                    Date parsedDate = dateFormat.parse(map.get("date"));
                                    date = dateFormat.format(parsedDate);
                                }
                                dataBean.statDate = date;
                            } catch (Exception e) {
                            }
                            int runSteps = Integer.parseInt(map.get("run"));
                            int walkSteps = Integer.parseInt(map.get("walk"));
                            int jogSteps = Integer.parseInt(map.get("jog"));
                            dataBean.runStep = runSteps;
                            dataBean.walkStep = walkSteps;
                            dataBean.jogStep = jogSteps;
                            String sleep = map.get("sleepTime");
                            // The sleep time is copied as the raw string the device sent.
                            dataBean.sleep = sleep;
                            dispatchResult(BleCommand.GET_SPORT_DATA, dataBean);
                        } catch (Exception e) {
                            dispatchResult(BleCommand.GET_SPORT_DATA, null);
                        }
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SPORT_DATA, null);
                    }
                    break;
                case "getSportDataByFiveMinute":
                    if ("Success".equals(state)) {
                        int totalDay = Integer.valueOf(map.get("days"));
                        int dayIndex = Integer.valueOf(map.get("index"));
                        // The reply is accepted only if its day index is below the reported day
                        // count and equals the requested offset. For example, days 7 and index 2
                        // with queryIndex 2 passes, while index 7 or index 3 yields null.
                        if (dayIndex >= totalDay
                                || dayIndex != queryIndex) {
                            dispatchResult(BleCommand.GET_SPORT_DETAIL, null);
                            break;
                        }
                        BleSportDetailBean dataBean = new BleSportDetailBean();
                        dataBean.date = map.get("date");
                        dataBean.detailSteps = map.get("step");
                        dispatchResult(BleCommand.GET_SPORT_DETAIL, dataBean);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SPORT_DETAIL, null);
                    } else {
                        int totalDay = Integer.valueOf(map.get("days"));
                        int dayIndex = Integer.valueOf(map.get("index"));
                        if (dayIndex >= totalDay
                                || dayIndex != queryIndex) {
                            dispatchResult(BleCommand.GET_SPORT_DETAIL, null);
                            break;
                        }
                        BleSportDetailBean dataBean = new BleSportDetailBean();
                        dataBean.date = map.get("date");
                        dataBean.detailSteps = map.get("step");
                        dispatchResult(BleCommand.GET_SPORT_DETAIL, dataBean);
                    }
                    break;
                case "getOneHourSportData":
                    if ("Success".equals(state)) {
                        BleSportDetailBean dataBean = new BleSportDetailBean();
                        dataBean.date = map.get("date");
                        // The hourly step string is read from the key spelled "oneHourSepts"; no
                        // day-index check is applied here.
                        dataBean.detailSteps = map.get("oneHourSepts");
                        dispatchResult(BleCommand.GET_SPORT_DETAIL, dataBean);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SPORT_DETAIL, null);
                    }
                    break;
                case "getSleepData":
                    if ("Success".equals(state)) {
                        String sleep = map.get("sleepData");
                        // The sleep string is read as 96 space-separated quarter-hour codes
                        // covering one day. "0" counts as deep sleep, "1" or "2" as light sleep,
                        // and any other code as neither.
                        String[] sleepArray = sleep.split(" ");
                        int sleepLength = 0;
                        int sleepLightLength = 0;
                        for (int i = 0; i < 96; i++) {
                            if (sleepArray[i].equals("0")) {
                                sleepLength++;
                            } else if (sleepArray[i].equals("1") || sleepArray[i].equals("2")) {
                                sleepLightLength++;
                            }
                        }
                        BleSleepBean dataBean = new BleSleepBean();
                        dataBean.sleepStatus = sleep;
                        // Durations are in minutes. For example, 20 deep slots and 12 light slots
                        // give 300 and 180.
                        dataBean.deepDuration = sleepLength * 15;
                        dataBean.shallowDuration = sleepLightLength * 15;
                        long dayStartTime = TimeUtil.getDayStartTimestamp(queryIndex);
                        dataBean.time = String.valueOf(dayStartTime);
                        try {
                            String date;
                            if (TextUtils.isEmpty(map.get("date"))) {
                                date = DateUtils2.formatTimestamp(dataBean.time, DateUtils2.DATE_FORMAT);
                            } else {
                                Date parsedDate = dateFormat.parse(map.get("date"));
                                date = dateFormat.format(parsedDate);
                            }
                            dataBean.statDate = date;
                        } catch (Exception e) {
                        }
                        // 191 characters is 96 one-character codes plus the 95 spaces between
                        // them, so detail keeps exactly the day's slots and drops anything after
                        // them.
                        String soberSleep = sleep.substring(0, 191);
                        dataBean.detail = soberSleep;
                        // The combined slot count is passed as quarter hours; for example, 32
                        // slots stand for eight hours.
                        dataBean.showSleepTime = TimeUtil.quarterHoursToHours(sleepLength + sleepLightLength);
                        dispatchResult(BleCommand.GET_SLEEP_DATA, dataBean);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SLEEP_DATA, null);
                    }
                    break;
                case "testHeart":
                    if ("Success".equals(state)) {
                        String heart = map.get("value");
                        // As with NFC, spaces are stripped from the reading before it is returned.
                        heart = heart.replace(" ", "").trim();
                        dispatchResult(BleCommand.TEST_HEART, heart);
                    } else if ("Fail".equals(state)) {
                        // 查询失败，回调错误
                        dispatchResult(BleCommand.TEST_HEART, null);
                    }
                    break;
                case "getHeart":
                    if ("Success".equals(state)) {
                        // Readings arrive as numbered key pairs: date0/value0, date1/value1 and so
                        // on. Collection stops at the first index missing either key, so a gap
                        // hides later readings, and a reply without date0 gives an empty list
                        // rather than null.
                        List<BleHeartRateBean> heart = new ArrayList<>();
                        for (int i = 0; ; i++) {
                            String date = "date" + i;
                            String value = "value" + i;
                            if (map.containsKey(date) && map.containsKey(value)) {
                                BleHeartRateBean heartBean = new BleHeartRateBean();
                                heartBean.date = map.get(date);
                                heartBean.value = Integer.valueOf(map.get(value));
                                heart.add(heartBean);
                            } else break;
                        }
                        dispatchResult(BleCommand.GET_HEART, heart);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_HEART, null);
                    }
                    break;
                case "setSwitchState":
                // Both switch-state variants resolve the same callback.
                case "setSwitchStateN056":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_SWITCH_STATE, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_SWITCH_STATE, false);
                    }
                    break;
                case "getSwitchState":
                case "getSwitchStateN056":
                    if ("Success".equals(state)) {
                        // Only flags present in the reply are set; absent ones keep the bean's
                        // default. A value of 1 is true and any other number is false.
                        BleSwitchStateBean dataBean = new BleSwitchStateBean();
                        if (map.containsKey("disconnectSwitch"))
                            dataBean.disconnect = Integer.valueOf(map.get("disconnectSwitch")) == 1;
                        if (map.containsKey("notifySwitch"))
                            dataBean.notify = Integer.valueOf(map.get("notifySwitch")) == 1;
                        if (map.containsKey("callSwitch"))
                            dataBean.call = Integer.valueOf(map.get("callSwitch")) == 1;
                        if (map.containsKey("smsSwitch"))
                            dataBean.sms = Integer.valueOf(map.get("smsSwitch")) == 1;
                        if (map.containsKey("raise"))
                            dataBean.raise = Integer.valueOf(map.get("raise")) == 1;
                        if (map.containsKey("lowMoney"))
                            dataBean.lowMoney = Integer.valueOf(map.get("lowMoney")) == 1;
                        if (map.containsKey("sport"))
                            dataBean.sportTarget = Integer.valueOf(map.get("sport")) == 1;
                        if (map.containsKey("sedentary"))
                            dataBean.sedentary = Integer.valueOf(map.get("sedentary")) == 1;
                        dispatchResult(BleCommand.GET_SWITCH_STATE, dataBean);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SWITCH_STATE, null);
                    }
                    break;
                // Person-info replies use the same lookup, so nothing happens unless a callback is
                // registered for SET_PERSION_INFO or GET_PERSION_INFO.
                case "setPersionInfo":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_PERSION_INFO, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_PERSION_INFO, false);
                    }
                    break;
                case "getPersionInfo":
                    if ("Success".equals(state)) {
                        // Every field is copied as a string, with no parsing or validation.
                        BlePersonalDataBean dataBean = new BlePersonalDataBean();
                        dataBean.height = map.get("height");
                        dataBean.weight = map.get("weight");
                        dataBean.sex = map.get("sex");
                        dataBean.walkingStep = map.get("walkingStep");
                        dataBean.jogingStep = map.get("jogingStep");
                        dataBean.runningStep = map.get("runningStep");
                        dataBean.age = map.get("age");
                        dispatchResult(BleCommand.GET_PERSION_INFO, dataBean);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_PERSION_INFO, null);
                    }
                    break;
                case "setCallState":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_CALL_STATE, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_CALL_STATE, false);
                    }
                    break;
                case "setRemind":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_REMIND, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_REMIND, false);
                    }
                    break;
                case "setSentaryRemind":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_SEDENTARY_REMIND, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_SEDENTARY_REMIND, false);
                    }
                    break;
                case "getSentaryRemind":
                    if ("Success".equals(state)) {
                        BleSedentaryRemindBean beanData = new BleSedentaryRemindBean();
                        // The four values are kept as the device's strings; the interval and the
                        // start and end times are not parsed here.
                        beanData.setWeek(map.get("week").toString());
                        beanData.setInterval(map.get("interval").toString());
                        beanData.setStartTime(map.get("starttime").toString());
                        beanData.setEndTime(map.get("endtime").toString());
                        dispatchResult(BleCommand.GET_SEDENTARY_REMIND, beanData);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_SEDENTARY_REMIND, null);
                    }
                    break;
                case "setAlarm":
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.SET_ALARM, true);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.SET_ALARM, false);
                    }
                    break;
                case "getAlarm":
                    if ("Success".equals(state)) {
                        // Slot keys are built from these word prefixes, for example
                        // "twoAlarmHour". The array has five entries to cover the five slots of
                        // "PAPA-BS"; other models read only the first three.
                        String[] index = new String[]{"one", "two", "three", "four", "five"};
                        List<BleAlarmBean> dataBeans = new ArrayList<>();
                        int count = "PAPA-BS".equals(deviceModel) ? 5 : 3;
                        for (int i = 0; i < count; i++) {
                            // Each slot is added even when none of its keys are present, so the
                            // list length is fixed and alarmId always equals the slot position.
                            BleAlarmBean dataBean = new BleAlarmBean();
                            dataBean.alarmId = i;
                            String switchKey = index[i] + "AlarmSwitch";
                            if (map.containsKey(switchKey))
                                dataBean.alarmSwitch = Integer.valueOf(map.get(switchKey)) == 1;
                            String weekKey = index[i] + "AlarmWeek";
                            if (map.containsKey(weekKey)) {
                                // The week mask is written in binary and left-padded with zeros to
                                // seven digits. For example, 5 becomes "101" and then "0000101". A
                                // value above 127 yields more than seven digits and is left as is.
                                dataBean.repeat = Integer.toBinaryString(Integer.valueOf(map.get(weekKey)));
                                if (!TextUtils.isEmpty(dataBean.repeat)) {
                                    int length = dataBean.repeat.length();
                                    String prefix = "0";
                                    // pad the week bits to 7 digits
                                    for (int j = 7; j > length; j--) {
                                        dataBean.repeat = prefix + dataBean.repeat;
                                    }
                                }
                            }
                            String hourKey = index[i] + "AlarmHour";
                            if (map.containsKey(hourKey))
                                dataBean.hour = Integer.valueOf(map.get(hourKey));
                            String minutesKey = index[i] + "AlarmMinutes";
                            if (map.containsKey(minutesKey))
                                dataBean.minutes = Integer.valueOf(map.get(minutesKey));
                            dataBeans.add(dataBean);
                        }
                        dispatchResult(BleCommand.GET_ALARM, dataBeans);
                    } else if ("Fail".equals(state)) {
                        dispatchResult(BleCommand.GET_ALARM, null);
                    }
                    break;
                case "SendAPDU":
                    // Whatever result string arrives is passed through as the APDU response, so
                    // callers must interpret it themselves.
                    dispatchResult(BleCommand.SEND_APDU, state);
                    break;
                case "restoreFactorySettings":
                    // Ignored unless restore was the last state-tracked command; any result other
                    // than "Success" is reported as false.
                    if (!BleCommand.RESTORE.equals(currentCommand)) break;
                    if ("Success".equals(state)) {
                        dispatchResult(BleCommand.RESTORE, true);
                    } else {
                        dispatchResult(BleCommand.RESTORE, false);
                    }
                    break;
                case "SEPowerState":
                    String attr = map.get("attr");
                    // Normalising lets both checks below compare plain upper-case hex; for
                    // example, "01 ab" becomes "01AB".
                    attr = attr.replace(" ", "").trim();
                    attr = attr.toUpperCase(Locale.getDefault());
                    // Power-off succeeds only on exactly "00". Power-on needs more than two
                    // characters starting with "01", so "01AB" is true while "01" alone is false.
                    // If currentCommand is neither, nothing is dispatched and the callback stays
                    // pending.
                    if (BleCommand.SE_POWER_OFF.equals(currentCommand)) {
                        boolean powerOff = "00".equals(attr);
                        dispatchResult(BleCommand.SE_POWER_OFF, powerOff);
                    } else if (BleCommand.SE_POWER_ON.equals(currentCommand)) {
                        boolean powerOn = attr.length() > 2 && attr.startsWith("01");
                        dispatchResult(BleCommand.SE_POWER_ON, powerOn);
                    }
                    break;
                case "initOTA":
                    // All firmware-update replies are ignored unless updateOta was the last
                    // state-tracked command.
                    if (!BleCommand.START_OTA.equals(currentCommand)) break;
                    if ("Success".equals(state)) {
                        // The file is read only now that the device has accepted the update. An
                        // unreadable file ends the update with a failure message. Otherwise the
                        // first chunk is sent and the total is recorded for progress.
                        ArrayList<byte[]> packets = readOtaFile(otaFilePath);
                        if (packets == null) {
                            otaCallback.onData("固件升级失败");
                            break;
                        }
                        otaPackets.addAll(packets);
                        sendOtaPacket(otaPackets);
                        otaPacketCount = otaPackets.size();
                        otaCallback.onStarted();
                    } else {
                        otaCallback.onData("固件升级失败");
                    }
                    break;
                case "sendOtaPackage":
                    if (!BleCommand.START_OTA.equals(currentCommand)) break;
                    // Each success acknowledges the head chunk, which is removed before the next
                    // one is sent. For example, with 10 chunks, the first acknowledgement leaves 9
                    // and progress is 1 - 9/10 = 0.1, passed to the listener as 10. Once the list
                    // is empty, sendOtaPacket asks the device to apply the firmware instead.
                    if ("Success".equals(state)) {
                        // 发送下一包进行更新
                        if (otaPackets.size() > 0) {
                            otaPackets.remove(0);
                            otaProgress = 1 - otaPackets.size() * 1f / otaPacketCount;
                        }
                        sendOtaPacket(otaPackets);
                        otaCallback.onError((int) (otaProgress * 100));
                    } else {
                        otaCallback.onData("固件升级失败");
                    }
                    break;
                case "startOTA":
                    if (!BleCommand.START_OTA.equals(currentCommand)) break;
                    // This is the device's answer to the apply request sent after the last chunk;
                    // success ends the update through onFinished.
                    if ("Success".equals(state)) {
                        otaCallback.onFinished();
                    } else {
                        otaCallback.onData("固件升级失败");
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown head: " + head);
            }
        }

        @Override
        public void getBluetoothConnectState(int state) {
            NjlhLogger.verbose("i: " + state);
            // Connection events count only while a connect or disconnect is the last state-tracked
            // command. While connecting, states 1 and 3 mean connected and any other state means
            // failure. While disconnecting, only state 0 means disconnected.
            if (BleCommand.CONNECT.equals(currentCommand)) {
                if (state == 1 || state == 3) {
                    if (connectCallback != null) {
                        connectCallback.onConnect(true);
                    }
                } else {
                    if (connectCallback != null) {
                        connectCallback.onConnect(false);
                    }
                }
            } else if (BleCommand.DISCONNECT.equals(currentCommand)) {
                if (state == 0) {
                    if (connectCallback != null) {
                        connectCallback.onDisconnect(true);
                    }
                } else {
                    if (connectCallback != null) {
                        connectCallback.onDisconnect(false);
                    }
                }
            }
        }

        @Override
        public void getBluetoothRSSI(int ret, int rssi) {
            // RSSI readings are only logged and are not passed on.
            NjlhLogger.verbose("i: " + ret + ", i1: " + rssi);
        }

        @Override
        public void getDeviceForScan(BluetoothDevice bluetoothDevice, int rssi) {
            NjlhLogger.verbose("bluetoothDevice: code " + bluetoothDevice + ", rssi: " + rssi+",name:"+bluetoothDevice.getName());
            // A device is reported only if it has a name, its upper-cased name starts with "PAPA",
            // and, when a model is set, that name equals the upper-cased model. For example, model
            // "papa-bs" matches an advertised "PAPA-BS".
            if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName())) {
                return;
            }
            if (!bluetoothDevice.getName().toUpperCase().startsWith("PAPA")){
                return;
            }
            String model = bluetoothDevice.getName().toUpperCase();
            if (!TextUtils.isEmpty(deviceModel) && !deviceModel.toUpperCase().equals(model)) {
                // 需过滤指定设备
                return;
            }
            BleDeviceBean deviceBean = new BleDeviceBean();
            deviceBean.setName(bluetoothDevice.getName());
            deviceBean.setMac(bluetoothDevice.getAddress());
            // The advertised name is also stored as the model, the same value the filter above
            // compares against deviceModel.
            deviceBean.setModel(bluetoothDevice.getName());
            deviceBean.setMaker("NJLH");
            deviceBean.setSignal(rssi);
            if (scanCallback != null) {
                scanCallback.onDeviceFound(deviceBean);
            }
        }
    }

    /**
     * Sends the head chunk with its length without removing it, because removal waits for the
     * device's acknowledgement. An empty list means every chunk has been confirmed, or the file
     * had no bytes, so the apply command is sent instead.
     */
    private void sendOtaPacket(ArrayList<byte[]> list) {
        if (list.size() > 0) {
            bleUtils.sendOtaPackage(list.get(0).length, list.get(0));
        } else {
            bleUtils.startOTA();
        }
    }

    /**
     * Splits the file into chunks of at most 512 bytes in file order; for example, a 1300-byte
     * file gives chunks of 512, 512 and 276 bytes.
     */
    private ArrayList<byte[]> readOtaFile(String otaFilePath) {
        ArrayList<byte[]> byteList = new ArrayList<>();
        // On an IOException, including a path that cannot be opened, null is returned and no
        // chunk read so far is used.
        try {
            File file = new File(otaFilePath);
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[512];// 缓存
            int len = 0;// 缓存中的数据长度(也可以理解为每次读取的数据长度)
            ByteArrayOutputStream bos = null;
            while ((len = fis.read(buffer)) != -1) {
                // A new stream per chunk copies only the bytes actually read. Later reads into the
                // shared buffer therefore leave earlier chunks unchanged, and the last chunk is
                // not padded.
                bos = new ByteArrayOutputStream();
                bos.write(buffer, 0, len);
                byteList.add(bos.toByteArray());
            }
            fis.close();
            if (bos != null) {
                bos.close();
            }
        } catch (IOException e) {
            return null;
        }
        return byteList;
    }
}
