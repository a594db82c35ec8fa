package com.norrerix.payrealization.bluetooth.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.etublecore.BleDevice;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.payrealization.bluetooth.base.BaseHomeModel;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomePresenterInterface;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 爬爬智能卡操作
 */
public class PaPaHome extends BaseHomeModel {
    private Handler mHandler;
    /**
     * Code of the read in progress. sendMessage uses it as the message code, so it must be set
     * before the matching read starts.
     */
    private int current = 22;
    private HomePresenterInterface.IHomePresenter iHomePresenter;
    private String TAG = "PaPaBalance";
    private boolean isSearched = false;
    private Context context;
    private Timer mTimer;

    public void init(Context context, HomePresenterInterface.IHomePresenter iHomePresenter) {
        this.iHomePresenter = iHomePresenter;
        this.context = context;
        current = 0;
        initHandler();
        balanceCallBack();
    }

    /**
     * When connected, shows loading, arms the 7 s read timeout and powers on. Otherwise it
     * searches first.
     */
    public void refreshHomeData() {
        current = 0;
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            iHomePresenter.showHomeLoading("正在读取数据，请稍候");
            startTimer(2);
            obtainStep(0);
        } else {
            obtainStep(6);
        }
    }

    /**
     * 获取步骤：power_on 0 power_off 1 power_on结束 22 balance 2 cardNumber 3 fireware 4
     * search device 6 connect device 9
     *
     * @param step
     */
    private void obtainStep(final int step) {
        // Every step runs on a pool thread. Steps 6 and 9 cast context to Activity to update the
        // loading text on the UI thread, so init must receive an Activity.
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (step == 1) {
                    startTimer(2);
                    powerOff();
                } else if (step == 0) {
                    startTimer(2);
                    powerOn();
                } else if (step == 22) {
                    // Sends "true" only because sendMessage drops empty data; the value is never
                    // read.
                    current = 22;
                    sendMessage(current, String.valueOf(true));
                } else if (step == 2) {
                    current = 2;
                    sendBalance();
                } else if (step == 3) {
                    current = 3;
                    sendCardNumber();
                } else if (step == 4) {
                    current = 4;
                    sendFirmwareVersion();
                } else if (step == 6) {
                    startTimer(0);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iHomePresenter.showHomeLoading("正在搜索设备");
                        }
                    });
                    startScan();
                } else if (step == 9) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iHomePresenter.showHomeLoading("正在连接设备，请稍候");
                        }
                    });
                    startTimer(1);
                    connectDevice();
                }
            }
        });
    }

    /**
     * 在主线程处理各步骤的结果，并推进到下一步
     */
    private void initHandler() {
        // Read chain: 0, 22, 2, 3, 4, 5, 1. Search: 6 then 7. Connect: 9, then 11 or 12. All of
        // these run on the Looper of the thread that called init.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String data = null;
                switch (msg.what) {
                    case 0:
                        obtainStep(22);
                        break;
                    case 22:
                        obtainStep(2);
                        break;
                    case 2:
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setBalance(data);
                        obtainStep(3);
                        break;
                    case 3:
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardNumber(data);
                        obtainStep(4);
                        break;
                    case 4:
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(data);
                        // The result is used without a check, so a record for this name and
                        // address must already exist.
                        EquipmentDB equipmentDB = DBUtil.getEquipment(BraceletEntrance.bluetoothDeviceContent.getName(),
                                BraceletEntrance.bluetoothDeviceContent.getAddress());
                        equipmentDB.balance = BraceletEntrance.bluetoothDeviceContent.getBalance();
                        equipmentDB.aliasCode = BraceletEntrance.bluetoothDeviceContent.getCardNumber();
                        equipmentDB.firmwareVersion = BraceletEntrance.bluetoothDeviceContent.getFirmwareVersionNumber();
                        equipmentDB.saveOrUpdate();
                        iHomePresenter.setHomeInfo(equipmentDB, true);
                        // Ends the read. Case 5 cancels the timeout and powers off, and powering
                        // off sends 1 to dismiss the loading.
                        mHandler.sendEmptyMessage(5);
                        break;
                    case 5:
                        stopTimer();
                        powerOff();
                        break;
                    case 11:
                        BluetoothDataUtil.saveCurrentDevice();
                        stopTimer();
                        refreshHomeData();
                        ToastUtil.showShortToast("连接成功");
                        break;
                    case 12:
                        stopTimer();
                        // The 15 s connect timeout also arrives here, so the live state decides. A
                        // connection that never called back still counts as success.
                        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                            mHandler.sendEmptyMessage(11);
                        } else {
                            disconnectDevice();
                            BluetoothDataUtil.clearBluetoothDevice();
                            iHomePresenter.dismissLoading();
                            ToastUtil.showShortToast("连接失败");
                        }
                        break;
                    case 1:
                        iHomePresenter.dismissLoading();
                        break;
                    case 7:
                        stopTimer();
                        stopScan();
                        // Reached on a match, on the 5 s search timeout, with Bluetooth off, or on
                        // a callback error. Only a match goes on to connect. The flag is cleared
                        // so the next scan starts fresh.
                        if (isSearched) {
                            obtainStep(9);
                            isSearched = false;
                        } else {
                            iHomePresenter.dismissLoading();
                            ToastUtil.showShortToast("未搜索到当前设备");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void sendMessage(int index, String data) {
        // Null or empty results send nothing. The chain then waits at that step until the 7 s
        // timeout sends 5 and powers off.
        if (!TextUtils.isEmpty(data)) {
            mHandler.sendMessage(mHandler.obtainMessage(index, data));
        }
    }

    @Override
    public void powerOn() {
        // Failure cancels the read timer and sends 1, which only dismisses the loading.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            if (ZhihuiBleBizProxy.getDefault().sePowerOn()) {
                mHandler.sendEmptyMessage(0);
            } else {
                stopTimer();
                mHandler.sendEmptyMessage(1);
            }
        } else {
            stopTimer();
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void powerOff() {
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            ZhihuiBleBizProxy.getDefault().sePowerOff();
        }
        // Sent whether or not the device is connected, so the loading always closes.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void sendBalance() {
        String balance = ZhihuiBleBizProxy.getDefault().getBalance();
        sendMessage(current, balance);
    }

    @Override
    public void sendCardNumber() {
        String cardNumber = ZhihuiBleBizProxy.getDefault().getCardNumber();
        sendMessage(current, cardNumber);
    }

    @Override
    public void sendFirmwareVersion() {
        String firmwareVer = ZhihuiBleBizProxy.getDefault().getFirmwareVer();
        sendMessage(current, firmwareVer);
    }

    private void balanceCallBack() {
    }

    @Override
    public void connectDevice() {
        if (BraceletEntrance.bluetoothDeviceContent != null &&
                !TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getAddress()) &&
                !TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName())) {

            ZhihuiBleBizProxy.getDefault().connDevice(BraceletEntrance.bluetoothDeviceContent.getAddress(),
                    15,
                    false, new OnBleRespListener2<RespBean<Boolean>>() {
                        @Override
                        public void onResponse(RespBean<Boolean> response) {
                            // A null result is ignored, which leaves the 15 s timer to send 12.
                            if (response.result == null) return;

                            if (response.result) {
                                mHandler.sendEmptyMessage(11);
                            } else {
                                // A refused connection goes through 5, which powers off and
                                // dismisses the loading.
                                mHandler.sendEmptyMessage(5);
                            }
                        }
                    });
        } else {
            // With no usable address or name, this skips the wait and goes straight to 12, where
            // the live state decides.
            mHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void disconnectDevice() {
        ZhihuiBleBizProxy.getDefault().disconnDevice(new OnBleRespListener2<RespBean<Boolean>>() {
            @Override
            public void onResponse(RespBean<Boolean> response) {
                if (response.result == null) return;

                if (response.result) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(5);
                }
            }
        });
    }

    @Override
    public void startScan() {
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            // Ends the search at once. Because isSearched is false, the device is reported as not
            // found.
            mHandler.sendEmptyMessage(7);
            return;
        }
        // The 5000 ms scan window matches the search-phase timer.
        ZhihuiBleBizProxy.getDefault().scanningDevice(5 * 1000, null, new OnBleRespListener2<RespBean<BleDevice>>() {
            @Override
            public void onResponse(RespBean<BleDevice> response) {
                // Only the first matching device counts. Later callbacks are ignored until case 7
                // clears the flag.
                if (!isSearched) {
                    try {
                        String deviceMac = response.result.getDeviceMac();
                        Log.d("Magic", "scanning device: " + deviceMac);
                        Log.d("Magic", "bluetooth device: " + BraceletEntrance.bluetoothDeviceContent.getAddress());
                        if (BraceletEntrance.bluetoothDeviceContent.getAddress().equals(deviceMac)) {
                            isSearched = true;
                            Log.d("Magic", "isSearched: " + isSearched);
                            mHandler.sendEmptyMessage(7);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null result or null device content, ends the
                        // search as not found.
                        mHandler.sendEmptyMessage(7);
                    }
                }
            }
        });
    }

    @Override
    public void stopScan() {
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            return;
        }
        ZhihuiBleBizProxy.getDefault().stopScanDevice();
    }

    @Override
    public boolean isInConnection() {
        return ZhihuiBleBizProxy.getDefault().getConnState();
    }

    /**
     * 启动定时器
     *
     * @param waittingType 0表示搜索设备阶段，1表示连接设备阶段，2表示读取数据阶段
     */
    private void startTimer(final int waittingType) {
        // Only one timeout is pending at a time. Starting a phase cancels the previous one.
        stopTimer();
        mTimer = new Timer();
        long delay = 0;

        // Search waits 5 s then sends 7, connect waits 15 s then sends 12, and read waits 7 s then
        // sends 5. Any other type fires at once and sends nothing.
        switch (waittingType) {
            case 0:
                delay = 5 * 1000L;
                break;
            case 1:
                delay = 15 * 1000;
                break;
            case 2:
                delay = 7 * 1000;
                break;
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (waittingType) {
                    case 0:
                        mHandler.sendEmptyMessage(7);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(12);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(5);
                        break;
                }
            }
        }, delay);
    }

    /**
     * 取消定时器
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
