/*
 * Adapts a vendor card SDK, reached through the NanJingCardOperator singleton, to
 * IWristbankHandler for Bluetooth wristbands: scanning, connecting, disconnecting, reading the
 * card number, the balance and transaction records, and recharging. Most operations return a
 * Runnable that the caller runs on a worker thread; inside it the SDK is called and the outcome
 * becomes a Constant status code. Every outcome goes through wristbankConnectState, which posts to
 * the main looper and routes the code to a per-operation method that calls the caller's
 * BlueToothCallback with a result object or a failure message. The connected wristband is tracked
 * in currentDevice, which a successful connectDevice sets and the no-argument
 * disconnectBluetoothDevice clears. The SDK is initialised from the constructor, so an instance
 * must exist before any returned Runnable runs.
 */
package com.obrinor.wristband.hander;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenritec.njcard.sdk.NanJingCardCallback;
import com.zenritec.njcard.sdk.NanJingCardOperator;
import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenritec.njcard.sdk.RecordsInfo;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;
import com.quanolia.blesevice.DeviceInfo;
import com.zenrelia.framework.android.util.ThreadPoolAdapter;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.wristband.util.Constant;
import com.obrinor.wristband.wrapper.WristbandInfo;

import java.util.ArrayList;
import java.util.List;

public class WristbankConnectHandler implements IWristbankHandler {
    private static final String DRARIRO = "盟联手环";
    private static final String PAPA = "易途手环";

    private static final String TAG = "WristbankConnectHandler";
    public static final int ALL_PRODUCT = 0;
    //扫描设备是否正在进行时
    private boolean isScaning = false;
    /**
     * Bound to the main looper so that every BlueToothCallback call happens on the UI thread,
     * whichever SDK or pool thread produced the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wristband from the last successful connectDevice, or null when none is recorded;
     * checkDeviceIsConnect compares against its belong or MAC, and checkCurrentDeviceIsMain
     * against its MAC.
     */
    private WristbandInfo currentDevice;


    /**
     * Initialises the vendor SDK at once, so construction needs a live Context and must come
     * before any Runnable from this class is run.
     */
    public WristbankConnectHandler(Context context) {
        init(context);
    }

    @Override
    public boolean isScaningDevices() {
        return isScaning;
    }

    private List<WristbandInfo> changeDeviceListToWristbandList(List<DeviceInfo> list, String belong) {
        List<WristbandInfo> devices = null;
        if (!list.isEmpty()) {
            devices = new ArrayList<>();
            for (DeviceInfo deviceInfo : list) {
                WristbandInfo wristbandInfo = changeDeviceInfoToWristbandInfo(deviceInfo, belong);
                devices.add(wristbandInfo);
            }
        }
        return devices;
    }

    private WristbandInfo changeDeviceInfoToWristbandInfo(DeviceInfo deviceInfo, String belong) {
        WristbandInfo wristbandInfo = null;
        if (deviceInfo != null) {
            wristbandInfo = new WristbandInfo();
            wristbandInfo.setDeviceId(deviceInfo.getDeviceId());
            wristbandInfo.setDeviceMac(deviceInfo.getDeviceMac());
            wristbandInfo.setDeviceModel(deviceInfo.getDeviceModel());
            wristbandInfo.setDeviceName(deviceInfo.getDeviceName());
            if (!TextUtils.isEmpty(belong)) {
                wristbandInfo.setBelong(belong);
            }
        }
        return wristbandInfo;
    }

    /**
     * Builds the SDK's DeviceInfo for connectBluetoothDevice from the four identity fields; belong
     * has no counterpart and is not carried over. A null input gives null.
     */
    private DeviceInfo changeWristbandInfoToDeviceInfo(WristbandInfo wristbandInfo) {
        DeviceInfo deviceInfo = null;
        if (wristbandInfo != null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceId(wristbandInfo.getDeviceId());
            deviceInfo.setDeviceMac(wristbandInfo.getDeviceMac());
            deviceInfo.setDeviceModel(wristbandInfo.getDeviceModel());
            deviceInfo.setDeviceName(wristbandInfo.getDeviceName());
        }
        return deviceInfo;
    }

    @Override
    public void checkCurrentDeviceIsMain(String macAddress) {
        // Drops the connection only when a different wristband is recorded: nothing happens if
        // currentDevice is null or already has this MAC. The 500 ms sleep blocks the calling
        // thread after the disconnect, the same pause connectDevice makes before reconnecting, and
        // an interrupt is only logged.
        if (currentDevice != null && !currentDevice.getDeviceMac().equals(macAddress)) {
            disconnectBluetoothDevice();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }


    //手环响应回来的状态
    private synchronized void wristbankConnectState(final int state, final BlueToothCallback callback, final Object result) {
        // Posts instead of calling directly so callbacks always run on the main thread, even when
        // the SDK reports from its own thread; synchronized covers only the posting, not the later
        // callbacks. Each operation's success and failure codes share one handler, and any code
        // not listed is dropped, so the callback never fires for it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case Constant.CONNECT_DEVICE_SUCCESS:
                    case Constant.CONNECT_DEVICE_FAIL:
                        deviceConnectState(state, callback, result);
                        break;
                    case Constant.GET_RECORD_SUCCESS:
                    case Constant.GET_RECORD_FAIL:
                        getRecordState(state, callback, result);
                        break;
                    case Constant.RECHARGE_SUCCESS:
                    case Constant.RECHARGE_FAIL:
                        rechargeState(state, callback);
                        break;
                    case Constant.CARD_NUM_BALANCE_SUCCESS:
                    case Constant.CARD_NUM_BALANCE_FAIL:
                        getCardNumAndBalanceState(state, callback, result);
                        break;
                    case Constant.CARD_NUM_SUCCESS:
                    case Constant.CARD_NUM_FAIL:
                        getCardNumState(state, callback, result);
                        break;
                    case Constant.DISCONNECT_SUCCESS:
                    case Constant.DISCONNECT_FAIL:
                        disconnectDeviceState(state, callback);
                        break;
                    case Constant.BLUESCAN_FINISH_SUCCESS:
                    case Constant.BLUESCAN_FINISH_FAIL:
                        bluescanFinishState(state, callback, result);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //判断连接是否成功
    private void deviceConnectState(int state, BlueToothCallback callback, Object object) {
        // On success the object passed on is the connected WristbandInfo; on failure the caller
        // receives only a message.
        switch (state) {
            case Constant.CONNECT_DEVICE_SUCCESS:
                callback.onSuccess(object, "手环连接成功");
                YTLogUtil.Log.d(TAG, "====> 手环连接成功");
                break;
            case Constant.CONNECT_DEVICE_FAIL:
                callback.onFailure("连接手环失败，请刷新重试");
                YTLogUtil.Log.d(TAG, "====> 连接手环失败");
                break;
        }
    }

    //扫描设备到底是否成功
    private void bluescanFinishState(int state, BlueToothCallback callback, Object object) {
        switch (state) {
            case Constant.BLUESCAN_FINISH_SUCCESS:
                // Cleared here on the main thread, not in the scan Runnable, so isScaningDevices
                // stays true until the result is being delivered.
                isScaning = false;
                callback.onSuccess(object, "扫描蓝牙设备成功");
                YTLogUtil.Log.d(TAG, "====> 扫描手环设备成功...");
                break;
            case Constant.BLUESCAN_FINISH_FAIL:
                isScaning = false;
                callback.onFailure("扫描蓝牙设备失败，请刷新重试");
                YTLogUtil.Log.d(TAG, "====> 扫描手环设备失败...");
                break;
        }
    }

    //进行数据查询到底成功失败
    private void getRecordState(int state, BlueToothCallback callback, Object object) {
        switch (state) {
            case Constant.GET_RECORD_SUCCESS:
                callback.onSuccess(object, "查询操作成功");
                YTLogUtil.Log.d(TAG, "====> 查询操作成功");
                break;
            case Constant.GET_RECORD_FAIL:
                callback.onFailure("查询操作失败");
                YTLogUtil.Log.d(TAG, "====> 查询操作失败");
                break;
        }
    }

    //充值的状态
    private void rechargeState(int state, BlueToothCallback callback) {
        switch (state) {
            case Constant.RECHARGE_FAIL:
                callback.onFailure("充值失败");
                YTLogUtil.Log.d(TAG, "====> 充值失败");
                break;
            case Constant.RECHARGE_SUCCESS:
                // No result object exists for a recharge, so the caller gets null and the message.
                callback.onSuccess(null, "充值成功");
                YTLogUtil.Log.d(TAG, "====> 充值成功");
                break;
        }
    }

    /**
     * number carries the NumberBalanceInfo read from the SDK on success; on failure it is null and
     * not passed on.
     */
    private void getCardNumAndBalanceState(int state, BlueToothCallback callback, Object number) {
        switch (state) {
            case Constant.CARD_NUM_BALANCE_SUCCESS:
                callback.onSuccess(number, "获取卡号和余额成功");
                YTLogUtil.Log.d(TAG, "====> 获取卡号和余额成功");
                break;
            case Constant.CARD_NUM_BALANCE_FAIL:
                callback.onFailure("获取卡号和余额失败");
                YTLogUtil.Log.d(TAG, "====> 获取卡号和余额失败");
                break;
        }
    }

    private void getCardNumState(int state, BlueToothCallback callback, Object cardNum) {
        switch (state) {
            case Constant.CARD_NUM_SUCCESS:
                callback.onSuccess(cardNum, "获取卡号成功");
                YTLogUtil.Log.d(TAG, "====> 获取卡号成功");
                break;
            case Constant.CARD_NUM_FAIL:
                callback.onFailure("获取卡号失败");
                YTLogUtil.Log.d(TAG, "====> 获取卡号失败");
                break;
        }
    }

    private void disconnectDeviceState(int state, BlueToothCallback callback) {
        switch (state) {
            case Constant.DISCONNECT_SUCCESS:
                // Passes the Integer 0 as the success object, where the other operations pass null
                // or their result.
                callback.onSuccess(0, "断开连接成功");
                YTLogUtil.Log.d(TAG, "====> 断开连接成功");
                break;
            case Constant.DISCONNECT_FAIL:
                callback.onFailure("断开连接失败");
                YTLogUtil.Log.d(TAG, "====> 断开连接失败");
                break;
        }
    }

    /**
     * Passes the application context, which lives as long as the process, instead of the context
     * given to the constructor; the three string arguments and the Bluetooth device type are fixed
     * here.
     */
    private void init(Context context) {
        //初始化厂商的连接
        NanJingCardOperator.getInstance().init(context.getApplicationContext(), "11111111", "11111111", "11111111", EnumDeviceType.DEVICE_TYPE_BLUETOOTH);
    }

    //调用厂商api进行卡号读取
    @Override
    public Runnable getCardNumber(final Intent intent, final BlueToothCallback callback) {
        // The result arrives through the NanJingCardCallback: after a successful read the number
        // is taken from the singleton's state, and a null or empty string is reported as
        // CARD_NUM_FAIL just like onFail.
        return new Runnable() {
            @Override
            public void run() {
                //调用厂商的读取方法
                NanJingCardOperator.getInstance().readCardInfo(new Intent(), new NanJingCardCallback() {
                    @Override
                    public void onSuccess(String s) {
                        String cardNumber = NanJingCardOperator.getInstance().getCardNumber();
                        if (TextUtils.isEmpty(cardNumber)) {
                            wristbankConnectState(Constant.CARD_NUM_FAIL, callback, null);
                        } else {
                            wristbankConnectState(Constant.CARD_NUM_SUCCESS, callback, cardNumber);
                        }
                    }

                    @Override
                    public void onFail(int i, Exception e) {
                        //读取失败
                        wristbankConnectState(Constant.CARD_NUM_FAIL, callback, null);
                    }
                });
            }
        };
    }

    //调用厂商api进行余额查询
    @Override
    public Runnable getCardNumberBalance(final Intent paramsIntent, final BlueToothCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                //调用厂商的获取方法
                NanJingCardOperator.getInstance().readCardInfo(new Intent(), new NanJingCardCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // A null NumberBalanceInfo after a successful read is reported the same
                        // way as an SDK failure, so the success callback always gets a non-null
                        // object.
                        NumberBalanceInfo numAndBalance = NanJingCardOperator.getInstance().getCardNumberBalance();
                        if (numAndBalance == null) {
                            wristbankConnectState(Constant.CARD_NUM_BALANCE_FAIL, callback, null);
                        } else {
                            wristbankConnectState(Constant.CARD_NUM_BALANCE_SUCCESS, callback, numAndBalance);
                        }
                    }

                    @Override
                    public void onFail(int i, Exception e) {
                        //读取失败
                        wristbankConnectState(Constant.CARD_NUM_BALANCE_FAIL, callback, null);
                    }
                });
            }
        };
    }

    //调用厂商api进行交易查询
    @Override
    public Runnable getRecordInfo(final Intent paramsIntent, final BlueToothCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                // Unlike the card number and balance reads, this passes the caller's Intent
                // through to readCardInfo.
                NanJingCardOperator.getInstance().readCardInfo(paramsIntent, new NanJingCardCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // A null RecordsInfo maps to GET_RECORD_FAIL, so the success callback
                        // always receives a non-null record object.
                        RecordsInfo recordsInfo = NanJingCardOperator.getInstance().getRecordInfo();
                        if (recordsInfo != null) {
                            wristbankConnectState(Constant.GET_RECORD_SUCCESS, callback, recordsInfo);
                        } else {
                            wristbankConnectState(Constant.GET_RECORD_FAIL, callback, null);
                        }
                    }

                    @Override
                    public void onFail(int i, Exception e) {
                        //读取失败
                        wristbankConnectState(Constant.GET_RECORD_FAIL, callback, null);
                    }
                });
            }
        };
    }

    //调用厂商api进行充值
    @Override
    public Runnable recharge(final Intent intent, final String outAccCode, @NonNull final String money, final String tradId, final BlueToothCallback callback) {
        //转分
        final String value = "" + (int) Math.round(Double.parseDouble(money) * 100.0);
        // value is money converted to hundredths before the Runnable is built, so a non-numeric
        // money string throws NumberFormatException when recharge is called, not when the Runnable
        // runs; for example "0.1" gives 10.000000000000002, which rounds to 10 and is sent as
        // "10".
        return new Runnable() {
            @Override
            public void run() {
                // Recharge is a two-step chain: readCardInfo must succeed first so the singleton
                // holds the card number that recharge then reads from it; a failure at either step
                // reports RECHARGE_FAIL, so the caller cannot tell which step failed.
                NanJingCardOperator.getInstance().readCardInfo(intent, new NanJingCardCallback() {
                    @Override
                    public void onSuccess(String s) {
                        NanJingCardOperator.getInstance().recharge(null,
                                "01", outAccCode, NanJingCardOperator.getInstance().getCardNumber(), value, tradId, new NanJingCardCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        wristbankConnectState(Constant.RECHARGE_SUCCESS, callback, null);
                                    }

                                    @Override
                                    public void onFail(int i, Exception e) {
                                        wristbankConnectState(Constant.RECHARGE_FAIL, callback, null);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int i, Exception e) {
                        wristbankConnectState(Constant.RECHARGE_FAIL, callback, null);
                    }
                });

            }
        };
    }

    //扫描设备，结果为空时回调失败
    @Override
    public Runnable scanBlueDevices(int deviceProductType, final BlueToothCallback callback) {
        // isScaning is set on the worker thread when the Runnable runs; an empty device list
        // reports BLUESCAN_FINISH_FAIL with no object, and a non-empty one passes the DeviceInfo
        // list itself as the success object.
        return new Runnable() {
            @Override
            public void run() {
                isScaning = true;
                List<DeviceInfo> devices = new ArrayList<>();
                if (devices.isEmpty()) {
                    wristbankConnectState(Constant.BLUESCAN_FINISH_FAIL, callback, null);
                } else {
                    wristbankConnectState(Constant.BLUESCAN_FINISH_SUCCESS, callback, devices);
                }
            }
        };
    }

    @Override
    public boolean checkDeviceIsConnect(String deviceType) {
        // Compares belong, not MAC, so it answers whether any wristband of the given type is
        // recorded as connected; with nothing recorded it returns false.
        return currentDevice != null && TextUtils.equals(currentDevice.getBelong(), deviceType);
    }

    /**
     * Succeeds if the given wristband is the one connected through the vendor's API.
     */
    public Runnable checkDeviceIsConnect(final WristbandInfo device, final BlueToothCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                // Checks only this handler's own record of the connection without querying the
                // SDK; a matching MAC passes the given device back as the success object.
                if (currentDevice != null && TextUtils.equals(currentDevice.getDeviceMac(), device.getDeviceMac())) {
                    wristbankConnectState(Constant.CONNECT_DEVICE_SUCCESS, callback, device);
                } else {
                    wristbankConnectState(Constant.CONNECT_DEVICE_FAIL, callback, null);
                }
            }
        };
    }

    //调用厂商api进行连接
    @Override
    public Runnable connectDevice(final WristbandInfo device, final BlueToothCallback callback) {
        //厂商连接一定是根据扫描的结果来进行连接
        return WristbankConnectHandler.this.scanBlueDevices(Integer.parseInt(device.getBelong()), new BlueToothCallback() {
            // The Runnable returned is the scan Runnable; connecting happens only in its success
            // callback, which runs on the main thread, so the blocking connect is moved to the
            // shared fixed thread pool. device.getBelong() must hold an integer string, or
            // parseInt throws NumberFormatException when connectDevice is called.
            @Override
            public void onSuccess(Object o, String msg) {
                ThreadPoolAdapter.getFixedThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        //在进行连接之前，需要先释放下连接
                        disconnectBluetoothDevice();
                        // The 500 ms pause after the disconnect gives the SDK time to release the
                        // previous link before the new connect; an interrupt is only logged and
                        // the connect still goes ahead.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Logger.error(TAG, e.getMessage());
                        }
                        // Only a status of 0 counts as success; currentDevice, already cleared by
                        // the disconnect above when that call returned normally, is set only then,
                        // so a failed attempt records no new device.
                        int status = NanJingCardOperator.getInstance().connectBluetoothDevice(changeWristbandInfoToDeviceInfo(device));
                        if (status == 0) {
                            currentDevice = device;
                            wristbankConnectState(Constant.CONNECT_DEVICE_SUCCESS, callback, device);
                        } else {
                            wristbankConnectState(Constant.CONNECT_DEVICE_FAIL, callback, null);
                        }
                    }
                });
            }

            // A scan failure skips the disconnect, so any existing connection and currentDevice
            // are left as they were.
            @Override
            public void onFailure(String msg) {
                //扫描没有扫描设备
                WristbankConnectHandler.this.wristbankConnectState(Constant.CONNECT_DEVICE_FAIL, callback, null);
            }
        });
    }


    @Override
    public Runnable disconnectBluetoothDevice(final BlueToothCallback callback) {
        // Reports DISCONNECT_SUCCESS whenever the SDK call returns without throwing and
        // DISCONNECT_FAIL on any exception; unlike the no-argument overload it does not touch
        // currentDevice.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    NanJingCardOperator.getInstance().disconnectBluetoothDevice();
                    wristbankConnectState(Constant.DISCONNECT_SUCCESS, callback, null);
                } catch (Exception e) {
                    wristbankConnectState(Constant.DISCONNECT_FAIL, callback, null);
                }
            }
        };
    }

    //断开连接
    @Override
    public void disconnectBluetoothDevice() {
        // Called before connecting and by checkCurrentDeviceIsMain; currentDevice is cleared only
        // when the SDK call returns normally, and an exception is logged and swallowed, so callers
        // never see it.
        try {
            NanJingCardOperator.getInstance().disconnectBluetoothDevice();
            currentDevice = null;
        } catch (Exception e) {
            YTLogUtil.Log.i("disconnectBluetoothDevice", e.getMessage());
        }
    }

}
