/*
 * Adapts wristband operations to the singleton NanJingCardOperator card SDK, which init sets up in
 * Bluetooth mode. Most operations store a BlueToothCallback in the shared mCallback field and
 * return a Runnable for the caller to execute. The Runnable calls the SDK and posts the outcome as
 * a Constant code to the inner Handler, which turns it into onSuccess or onFailure with a fixed
 * message. The instance also shares currentDevice, which connectDevice sets and
 * disconnectBluetoothDevice() clears, and the isScaning flag. init must run before getInstance,
 * and a connect must succeed before the connection checks report true.
 */
package com.obrinor.wristband.hander;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

/**
 * 蓝牙手环具体实现类，单例处理
 * 
 */
public class BlueToothHandler implements IWristbankHandler {
    /** 日志Key */
    private static final String TAG = "BlueToothHandler";
    /** 易途手环 */
    private static final String PAPA = "易途手环";
    /** 盟联手环 */
    private static final String DRARIRO = "盟联手环";
    /** 全部商家 */
    public static final int ALL_PRODUCT = 0;
    /** 单例—BlueToothHandler */
    private static BlueToothHandler bHandler = null;
    /** 接口回调BlueToothCallback */
    private BlueToothCallback mCallback;
    /** 当前正在使用的手环 */
    private WristbandInfo currentDevice;
    /** 扫描设备 */
    private boolean isScaning = false;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread running the
     * constructor, which is the first caller of init. That thread must have a Looper or
     * construction throws, and every callback below runs on it. Each case turns one Constant code
     * into one call on mCallback, so mCallback must be set before the code is posted. Only the
     * callback stored most recently receives the result.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.CONNECT_DEVICE_SUCCESS:// 连接手环成功
                    // msg.obj is the WristbandInfo sent by connectDevice or by the Runnable form
                    // of checkDeviceIsConnect.
                    mCallback.onSuccess(msg.obj, "手环连接成功");
                    YTLogUtil.Log.d(TAG, "====> 手环连接成功");
                    break;
                case Constant.CONNECT_DEVICE_FAIL:// 连接手环失败
                    mCallback.onFailure("连接手环失败，请刷新重试");
                    YTLogUtil.Log.d(TAG, "====> 连接手环失败");
                    break;
                case Constant.GET_RECORD_SUCCESS:// 查询操作成功
                    mCallback.onSuccess(msg.obj, "查询操作成功");
                    YTLogUtil.Log.d(TAG, "====> 查询操作成功");
                    break;
                case Constant.GET_RECORD_FAIL:// 查询操作失败
                    mCallback.onFailure("查询操作失败");
                    YTLogUtil.Log.d(TAG, "====> 查询操作失败");
                    break;
                case Constant.RECHARGE_SUCCESS:// 充值成功
                    // A recharge reports no data, so the callback receives null.
                    mCallback.onSuccess(null, "充值成功");
                    YTLogUtil.Log.d(TAG, "====> 充值成功");
                    break;
                case Constant.RECHARGE_FAIL:// 充值失败
                    mCallback.onFailure("充值失败");
                    YTLogUtil.Log.d(TAG, "====> 充值失败");
                    break;
                case Constant.CARD_NUM_BALANCE_SUCCESS:// 获取卡号和余额成功
                    mCallback.onSuccess(msg.obj, "获取卡号和余额成功");
                    YTLogUtil.Log.d(TAG, "====> 获取卡号和余额成功");
                    break;
                case Constant.CARD_NUM_BALANCE_FAIL:// 获取卡号和余额失败
                    mCallback.onFailure("获取卡号和余额失败");
                    YTLogUtil.Log.d(TAG, "====> 获取卡号和余额失败");
                    break;
                case Constant.CARD_NUM_SUCCESS:
                    mCallback.onSuccess(msg.obj, "获取卡号成功");
                    YTLogUtil.Log.d(TAG, "====> 获取卡号成功");
                    break;
                case Constant.CARD_NUM_FAIL:
                    mCallback.onFailure("获取卡号失败");
                    YTLogUtil.Log.d(TAG, "====> 获取卡号失败");
                    break;
                case Constant.DISCONNECT_SUCCESS:
                    // A successful disconnect passes the Integer 0 as data rather than an object.
                    mCallback.onSuccess(0, "断开连接成功");
                    YTLogUtil.Log.d(TAG, "====> 断开连接成功");
                    break;
                case Constant.DISCONNECT_FAIL:
                    mCallback.onFailure("断开连接失败");
                    YTLogUtil.Log.d(TAG, "====> 断开连接失败");
                    break;
                case Constant.BLUESCAN_FINISH_SUCCESS:// 扫描蓝牙设备
                    // Both scan outcomes clear the flag before the callback runs, so the callback
                    // already sees isScaningDevices() as false.
                    isScaning = false;
                    mCallback.onSuccess(msg.obj, "扫描蓝牙设备成功");
                    YTLogUtil.Log.d(TAG, "====> 扫描手环设备成功...");
                    break;
                case Constant.BLUESCAN_FINISH_FAIL:// 扫描蓝牙设备
                    isScaning = false;
                    mCallback.onFailure("扫描蓝牙设备失败，请刷新重试");
                    YTLogUtil.Log.d(TAG, "====> 扫描手环设备失败...");
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The constructor is private, so init is the only place an instance is created.
     */
    private BlueToothHandler(Context context) {
    }

    /**
     * 获取具体实现单例
     * 
     * @return BlueToothHandler
     */
    public static BlueToothHandler getInstance() {
        // Throws instead of creating the instance lazily because creating it needs a Context, so
        // callers must run init first.
        if (bHandler == null) {
            throw new RuntimeException("未执行初始化操作，请调用init方法");
        }
        return bHandler;
    }

    /**
     * 初始化蓝牙手环设备
     * 
     * @param context
     */
    public static void init(Context context) {
        // A repeated init keeps the first instance and its handler thread, but the SDK init below
        // runs again on every call.
        if (bHandler == null) {
            bHandler = new BlueToothHandler(context);
        }
        // The SDK gets the application context rather than the caller's context, and is configured
        // for the Bluetooth device type.
        NanJingCardOperator.getInstance().init(
                context.getApplicationContext(), "11111111", "11111111",
                "11111111", EnumDeviceType.DEVICE_TYPE_BLUETOOTH);
    }

    /**
     * 判断是否是扫描设备状态
     * 
     * @return
     */
    public boolean isScaningDevices() {
        // isScaning turns true when a scan Runnable starts and false only when the handler
        // processes the scan result, so it stays true across the time between the two.
        return isScaning;
    }

    /**
     * DeviceInfo集合转为WristbandInfo集合
     * 
     * @param deviceLis
     * @return
     */
    private List<WristbandInfo> changeDeviceListToWristbandList(
            List<DeviceInfo> deviceLis, String belong) {
        // Returns null, not an empty list, when deviceLis is empty, and throws
        // NullPointerException when deviceLis itself is null. Null entries become null elements.
        List<WristbandInfo> wristbandLis = null;
        if (!deviceLis.isEmpty()) {
            wristbandLis = new ArrayList<WristbandInfo>();
            for (DeviceInfo info : deviceLis) {
                wristbandLis.add(this.changeDeviceInfoToWristbandInfo(info,
                        belong));
            }
        }
        return wristbandLis;
    }

    /**
     * DeviceInfo转为WristbandInfo
     * 
     * @param info
     * @param belong
     * @return
     */
    private WristbandInfo changeDeviceInfoToWristbandInfo(DeviceInfo info,
            String belong) {
        // Copies id, MAC, model and name. belong is set only when it is non-empty, otherwise
        // WristbandInfo keeps its default value.
        WristbandInfo wristbandInfo = null;
        if (info != null) {
            wristbandInfo = new WristbandInfo();
            wristbandInfo.setDeviceId(info.getDeviceId());
            wristbandInfo.setDeviceMac(info.getDeviceMac());
            wristbandInfo.setDeviceModel(info.getDeviceModel());
            wristbandInfo.setDeviceName(info.getDeviceName());
            if (!TextUtils.isEmpty(belong)) {
                wristbandInfo.setBelong(belong);// 此处belong代表品牌
            }
        }
        return wristbandInfo;
    }

    /**
     * WristbandInfo转为DeviceInfo
     * 
     * @param info
     * @return
     */
    private DeviceInfo changeWristbandInfoToDeviceInfo(WristbandInfo info) {
        // This copy goes the other way for the SDK. belong has no DeviceInfo counterpart and is
        // dropped. A null argument gives a null result.
        DeviceInfo deviceInfo = null;
        if (info != null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceId(info.getDeviceId());
            deviceInfo.setDeviceMac(info.getDeviceMac());
            deviceInfo.setDeviceModel(info.getDeviceModel());
            deviceInfo.setDeviceName(info.getDeviceName());
        }
        return deviceInfo;
    }

    /**
     * 判断当前连接的设备是否是主设备，不是则断开连接
     */
    public void checkCurrentDeviceIsMain(String mac) {
        // Disconnects only when a device is recorded and its MAC differs from mac. With no current
        // device, or the same MAC, it returns at once. currentDevice.getDeviceMac() must not be
        // null, because equals is called on it.
        if (currentDevice != null
                && !currentDevice.getDeviceMac().equals(mac)) {
            // On success the direct disconnect also clears currentDevice.
            this.disconnectBluetoothDevice();
            // 当绑定的设备与连接的设备mac不同时，断开后稍作等待
            try {
                // The pause blocks the calling thread. An interrupt cuts it short and is only
                // logged.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * 获取卡号
     */
    @Override
    public Runnable getCardNumber(final Intent intent,
            BlueToothCallback callback) {
        // The callback goes into the shared field when the operation is requested, not when the
        // Runnable runs. Any later operation that sets mCallback therefore takes over this result.
        mCallback = callback;
        return new Runnable() {

            @Override
            public void run() {
                // The card number is taken from the operator only inside the read's success
                // callback.
                NanJingCardOperator.getInstance().readCardInfo(new Intent(),
                        new NanJingCardCallback() {

                            @Override
                            public void onSuccess(String resultStr) {
                                // 获取卡号
                                String cardNumber = NanJingCardOperator
                                        .getInstance().getCardNumber();
                                // An empty or null number counts as failure even though the read
                                // itself succeeded.
                                if (TextUtils.isEmpty(cardNumber)) {
                                    handler.sendEmptyMessage(Constant.CARD_NUM_FAIL);
                                } else {
                                    Message msg = Message.obtain();
                                    // Uses the card-number codes 9/10; data is the card number
                                    // String.
                                    msg.what = Constant.CARD_NUM_SUCCESS;
                                    msg.obj = cardNumber;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, Exception e) {
                                // The SDK error code and exception are dropped, and the caller
                                // gets only the fixed failure text.
                                handler.sendEmptyMessage(Constant.CARD_NUM_FAIL);
                            }
                        });

            }
        };
    }

    /**
     * 获取卡号与余额
     */
    @Override
    public Runnable getCardNumberBalance(final Intent intent,
            BlueToothCallback callback) {
        // As in getCardNumber, the callback is stored at request time.
        mCallback = callback;
        return new Runnable() {

            @Override
            public void run() {
                NanJingCardOperator.getInstance().readCardInfo(new Intent(),
                        new NanJingCardCallback() {

                            @Override
                            public void onSuccess(String resultStr) {
                                // 获取卡号与余额
                                NumberBalanceInfo nblInfo = NanJingCardOperator
                                        .getInstance().getCardNumberBalance();
                                // A null NumberBalanceInfo after a successful read is reported as
                                // failure.
                                if (nblInfo == null) {
                                    handler.sendEmptyMessage(Constant.CARD_NUM_BALANCE_FAIL);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = Constant.CARD_NUM_BALANCE_SUCCESS;
                                    // The callback receives the NumberBalanceInfo object itself as
                                    // data.
                                    msg.obj = nblInfo;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, Exception e) {
                                handler.sendEmptyMessage(Constant.CARD_NUM_BALANCE_FAIL);
                            }
                        });

            }
        };
    }

    /**
     * 获取交易记录
     */
    @Override
    public Runnable getRecordInfo(final Intent intent,
            BlueToothCallback callback) {
        mCallback = callback;
        return new Runnable() {

            @Override
            public void run() {
                // The caller's intent is handed to the SDK read here, unlike the two card-number
                // reads above.
                NanJingCardOperator.getInstance().readCardInfo(intent,
                        new NanJingCardCallback() {

                            @Override
                            public void onSuccess(String resultStr) {
                                // 查询交易记录
                                RecordsInfo recordsInfo = NanJingCardOperator
                                        .getInstance().getRecordInfo();
                                // One message serves both outcomes. On failure msg.obj stays null.
                                Message msg = Message.obtain();
                                if (recordsInfo != null) {
                                    msg.what = Constant.GET_RECORD_SUCCESS;
                                    msg.obj = recordsInfo;
                                } else {
                                    msg.what = Constant.GET_RECORD_FAIL;
                                }
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onFail(int errorCode, Exception e) {
                                handler.sendEmptyMessage(Constant.GET_RECORD_FAIL);
                            }
                        });

            }
        };
    }

    /**
     * 充值，金额转换为分
     */
    @Override
    public Runnable recharge(final Intent intent, final String outAccCode,
            @NonNull String amount, final String payOrderId,
            BlueToothCallback callback) {
        // The callback is stored at request time, like the read operations.
        mCallback = callback;
        // Converts the decimal amount to hundredths (分) by rounding. For example, "12.34" gives
        // 1234.0 and then "1234", and "0.1" gives 10.000000000000002 and then "10". Parsing
        // happens here on the caller's thread, so a non-numeric amount throws
        // NumberFormatException before any Runnable exists. A result above Integer.MAX_VALUE
        // hundredths overflows in the int cast.
        final String value = "" + (int) Math.round(Double.parseDouble(amount) * 100.0);
        return new Runnable() {
            @Override
            public void run() {
                // Recharge chains two SDK steps: read the card, then recharge using the number
                // from that read. A failure at either step posts RECHARGE_FAIL, so the caller
                // cannot tell which step failed.
                NanJingCardOperator.getInstance().readCardInfo(intent,
                        new NanJingCardCallback() {

                            @Override
                            public void onSuccess(String responseStr) {
                                // The card number is taken from the operator only after the read
                                // has succeeded. value is the hundredths string computed before
                                // the Runnable was built.
                                NanJingCardOperator.getInstance().recharge(
                                        null,
                                        "01",
                                        outAccCode,
                                        NanJingCardOperator.getInstance()
                                                .getCardNumber(), value,
                                        payOrderId, new NanJingCardCallback() {

                                            @Override
                                            public void onSuccess(
                                                    String resultStr) {
                                                handler.sendEmptyMessage(Constant.RECHARGE_SUCCESS);
                                            }

                                            @Override
                                            public void onFail(int errorCode,
                                                    Exception e) {
                                                handler.sendEmptyMessage(Constant.RECHARGE_FAIL);
                                            }
                                        });
                            }

                            @Override
                            public void onFail(int errorCode, Exception e) {
                                handler.sendEmptyMessage(Constant.RECHARGE_FAIL);
                            }
                        });

            }
        };
    }

    /**
     * 扫描蓝牙设备
     */
    @Override
    public Runnable scanBlueDevices(int brand, final BlueToothCallback callback) {
        // Unlike the card operations, this one installs the callback when the Runnable runs, not
        // when it is requested.
        return new Runnable() {

            @Override
            public void run() {
                // Scanning is marked before any result is posted, and the handler clears it again.
                isScaning = true;
                mCallback = callback;
                List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
                Message msg = Message.obtain();
                // An empty device list is reported as BLUESCAN_FINISH_FAIL. A success message
                // therefore carries a non-empty List<DeviceInfo>.
                if (devices.isEmpty()) {
                    msg.what = Constant.BLUESCAN_FINISH_FAIL;
                } else {
                    msg.obj = devices;
                    msg.what = Constant.BLUESCAN_FINISH_SUCCESS;
                }
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * 判断connectCallback设备是否连接
     */
    public boolean checkDeviceIsConnect(String deviceId) {
        // True only when a device is recorded and its belong value equals the given string.
        // TextUtils.equals treats two nulls as equal, but currentDevice itself must be non-null.
        return currentDevice != null && TextUtils.equals(currentDevice.getBelong(), deviceId);
    }

    /**
     * 判断connectCallback设备是否连接
     */
    public Runnable checkDeviceIsConnect(final WristbandInfo device,
            BlueToothCallback callback) {
        // Unlike the boolean overload, this one compares MACs and reports the result through the
        // handler.
        return new Runnable() {

            @Override
            public void run() {
                mCallback = callback;
                Message msg = Message.obtain();
                // Connected only if the given band is the one connected through the card SDK.
                if (currentDevice != null && TextUtils.equals(
                        currentDevice.getDeviceMac(), device.getDeviceMac())) {
                    // The callback gets back the caller's device object, not currentDevice.
                    msg.obj = device;
                    msg.what = Constant.CONNECT_DEVICE_SUCCESS;
                } else {
                    msg.what = Constant.CONNECT_DEVICE_FAIL;
                }
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * 连接蓝牙手环
     */
    @Override
    public Runnable connectDevice(final WristbandInfo device,
            final BlueToothCallback callback) {
        // Connecting first runs a scan for the brand parsed from device.getBelong(). belong must
        // be a decimal integer string, or Integer.parseInt throws here on the caller's thread. The
        // Runnable returned is the scan's. When it runs, the wrapper callback below becomes
        // mCallback, so the scan result comes back to the wrapper, not to the caller.
        return this.scanBlueDevices(Integer.parseInt(device.getBelong()),
                new BlueToothCallback() {

                    @Override
                    public void onSuccess(Object data, String message) {
                        // 寻找手环设备成功
                        ThreadPoolAdapter.getFixedThreadPool().execute(
                                new Runnable() {
                                    public void run() {
                                        // The caller's callback replaces the wrapper only at this
                                        // point, so the connect result reaches the caller.
                                        mCallback = callback;
                                        // 先断开当前连接
                                        disconnectBluetoothDevice();
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            Logger.error(TAG, e.getMessage());
                                        }
                                        Message msg = Message.obtain();
                                        // The SDK returns an int status: 0 is treated as connected
                                        // and any other value as failure. The band is converted to
                                        // DeviceInfo for the call, which drops belong.
                                        int connect = NanJingCardOperator
                                                .getInstance()
                                                .connectBluetoothDevice(
                                                        changeWristbandInfoToDeviceInfo(device));
                                        if (connect == 0) {// 连接成功
                                            // This is the only place currentDevice is set.
                                            // checkDeviceIsConnect and checkCurrentDeviceIsMain
                                            // compare against it.
                                            currentDevice = device;
                                            msg.obj = device;
                                            msg.what = Constant.CONNECT_DEVICE_SUCCESS;
                                        } else {
                                            msg.what = Constant.CONNECT_DEVICE_FAIL;
                                        }
                                        handler.sendMessage(msg);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String information) {
                        // 寻找手环设备失败
                        mCallback = callback;
                        // mCallback was switched back to the caller's callback just above, so this
                        // failure reaches the caller and not the wrapper.
                        handler.sendEmptyMessage(Constant.CONNECT_DEVICE_FAIL);
                    }
                });
    }

    /**
     * 断开连接
     */
    @Override
    public Runnable disconnectBluetoothDevice(BlueToothCallback callback) {
        return new Runnable() {
            public void run() {
                // The callback is installed when the Runnable runs.
                mCallback = callback;
                try {
                    // This variant reports through the handler and leaves currentDevice as it is.
                    NanJingCardOperator.getInstance()
                            .disconnectBluetoothDevice();
                    // DISCONNECT_SUCCESS is posted only if the SDK call returns without throwing.
                    // Any exception becomes DISCONNECT_FAIL, and its details are dropped.
                    handler.sendEmptyMessage(Constant.DISCONNECT_SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(Constant.DISCONNECT_FAIL);
                }
            }
        };
    }

    /**
     * 直接断开连接
     */
    @Override
    public void disconnectBluetoothDevice() {
        // This synchronous variant is used before reconnecting and when checking the main device,
        // and it reports nothing to mCallback.
        try {
            NanJingCardOperator.getInstance().disconnectBluetoothDevice();
            // currentDevice is cleared only when the SDK call returns normally. On an exception
            // the old device stays recorded and the error is only logged.
            currentDevice = null;
        } catch (Exception e) {
            YTLogUtil.Log.i("disconnectBluetoothDevice", e.getMessage());
        }
    }

}
