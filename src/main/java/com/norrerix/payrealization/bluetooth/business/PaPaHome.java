/*
 * Reads balance, card number and firmware version from a connected bracelet, and searches for and
 * connects to the saved device when no link is up. refreshHomeData picks the path. obtainStep runs
 * each step on the shared thread pool, and each step reports through mHandler, whose callback
 * stores the result and starts the next step. current names the step whose result is being sent,
 * so each reply lands in the matching case. startTimer keeps one timeout per phase that posts a
 * closing message if a step never answers, and a successful connect calls refreshHomeData again to
 * start the read.
 */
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
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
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
     * Message code that sendBalance, sendCardNumber and sendFirmwareVersion tag their result with;
     * obtainStep sets it just before each of those calls.
     */
    private int current = BluetoothConstant.SELECT_PAYMENT_SYSTEM;
    private HomePresenterInterface.IHomePresenter iHomePresenter;
    private String TAG = "PaPaBalance";
    /**
     * Set on the scan callback's thread when the saved address is seen, then read and cleared by
     * SEARCH_STOP on the handler's thread.
     */
    private boolean isSearched = false;
    private Context context;
    /**
     * At most one pending timeout, because startTimer cancels the previous Timer before making a
     * new one.
     */
    private Timer mTimer;

    /**
     * Must run before refreshHomeData, since steps and timers post through mHandler; the Handler
     * binds to the calling thread's Looper.
     */
    public void init(Context context, HomePresenterInterface.IHomePresenter iHomePresenter) {
        this.iHomePresenter = iHomePresenter;
        this.context = context;
        current = BluetoothConstant.POWER_ON;
        initHandler();
        balanceCallBack();
    }

    public void refreshHomeData() {
        current = BluetoothConstant.POWER_ON;
        // Connected: show the loading and read. Not connected: search, which leads to connect and,
        // on success, back here to read.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            iHomePresenter.showHomeLoading("正在读取数据，请稍候");
            // The POWER_ON step starts the read timer again on the pool thread, so the timeout
            // counts from that point.
            startTimer(BluetoothConstant.WAITING_READ);
            obtainStep(BluetoothConstant.POWER_ON);
        } else {
            obtainStep(BluetoothConstant.SEARCH_START);
        }
    }

    /**
     * 获取步骤：power_on 0 power_off 1 power_on结束 22 balance 2 cardNumber 3 fireware 4
     * search device 6 connect device 9
     *
     * @param step
     */
    private void obtainStep(final int step) {
        // Every step runs on a pool thread. Steps SEARCH_START and CONNECT cast context to Activity to update the
        // loading text on the UI thread, so init must receive an Activity.
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The power steps start the read timer before touching the card, so a stalled call
                // still ends in READ_FINISH.
                if (step == BluetoothConstant.POWER_OFF) {
                    startTimer(BluetoothConstant.WAITING_READ);
                    powerOff();
                } else if (step == BluetoothConstant.POWER_ON) {
                    startTimer(BluetoothConstant.WAITING_READ);
                    powerOn();
                } else if (step == BluetoothConstant.SELECT_PAYMENT_SYSTEM) {
                    // Sends the string "true" as its result without calling the device, so the
                    // handler moves straight on to the balance read.
                    current = BluetoothConstant.SELECT_PAYMENT_SYSTEM;
                    sendMessage(current, String.valueOf(true));
                } else if (step == BluetoothConstant.RESULT_BALANCE) {
                    // current is set before the read so sendBalance tags its result with
                    // RESULT_BALANCE; the card number and firmware steps follow the same pattern.
                    current = BluetoothConstant.RESULT_BALANCE;
                    sendBalance();
                } else if (step == BluetoothConstant.RESULT_CARD_NUMBER) {
                    current = BluetoothConstant.RESULT_CARD_NUMBER;
                    sendCardNumber();
                } else if (step == BluetoothConstant.RESULT_FIRMWARE_VERSION) {
                    current = BluetoothConstant.RESULT_FIRMWARE_VERSION;
                    sendFirmwareVersion();
                } else if (step == BluetoothConstant.SEARCH_START) {
                    startTimer(BluetoothConstant.WAITING_SEARCH);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iHomePresenter.showHomeLoading("正在搜索设备");
                        }
                    });
                    // startScan may end the search at once with SEARCH_STOP if Bluetooth is off.
                    startScan();
                } else if (step == BluetoothConstant.CONNECT) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iHomePresenter.showHomeLoading("正在连接设备，请稍候");
                        }
                    });
                    // The timer starts before connectDevice, so a callback that never arrives
                    // still ends in CONNECT_FINISH.
                    startTimer(BluetoothConstant.WAITING_CONNECT);
                    connectDevice();
                }
            }
        });
    }

    /**
     * 在主线程处理各步骤的结果，并推进到下一步
     */
    private void initHandler() {
        // Read chain: POWER_ON, SELECT_PAYMENT_SYSTEM, RESULT_BALANCE, RESULT_CARD_NUMBER,
        // RESULT_FIRMWARE_VERSION, READ_FINISH, POWER_OFF. Search: SEARCH_START then SEARCH_STOP.
        // Connect: CONNECT, then CONNECT_SUCCESS or CONNECT_FINISH. All of
        // these run on the Looper of the thread that called init.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String data = null;
                switch (msg.what) {
                    // POWER_ON only arrives when sePowerOn returned true.
                    case BluetoothConstant.POWER_ON:
                        obtainStep(BluetoothConstant.SELECT_PAYMENT_SYSTEM);
                        break;
                    case BluetoothConstant.SELECT_PAYMENT_SYSTEM:
                        obtainStep(BluetoothConstant.RESULT_BALANCE);
                        break;
                    case BluetoothConstant.RESULT_BALANCE:
                        // msg.obj is the non-empty String that sendMessage passed; it is stored on
                        // the shared device content before the next read.
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setBalance(data);
                        obtainStep(BluetoothConstant.RESULT_CARD_NUMBER);
                        break;
                    case BluetoothConstant.RESULT_CARD_NUMBER:
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardNumber(data);
                        obtainStep(BluetoothConstant.RESULT_FIRMWARE_VERSION);
                        break;
                    case BluetoothConstant.RESULT_FIRMWARE_VERSION:
                        data = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setFirmwareVersionNumber(data);
                        // The stored equipment row for this name and address gets the three values
                        // just read, and the presenter then shows it.
                        EquipmentDB equipmentDB = DBUtil.getEquipment(BraceletEntrance.bluetoothDeviceContent.getName(),
                                BraceletEntrance.bluetoothDeviceContent.getAddress());
                        equipmentDB.balance = BraceletEntrance.bluetoothDeviceContent.getBalance();
                        equipmentDB.aliasCode = BraceletEntrance.bluetoothDeviceContent.getCardNumber();
                        equipmentDB.firmwareVersion = BraceletEntrance.bluetoothDeviceContent.getFirmwareVersionNumber();
                        equipmentDB.saveOrUpdate();
                        iHomePresenter.setHomeInfo(equipmentDB, true);
                        // Ends the read. READ_FINISH cancels the timeout and powers off, and
                        // powering off sends POWER_OFF to dismiss the loading.
                        mHandler.sendEmptyMessage(BluetoothConstant.READ_FINISH);
                        break;
                    // Also reached from the read timer when a step stalls, and from a refused
                    // connection or a failed disconnect.
                    case BluetoothConstant.READ_FINISH:
                        stopTimer();
                        powerOff();
                        break;
                    // Reached from the connect callback or from CONNECT_FINISH. stopTimer cancels
                    // the connect timeout, and refreshHomeData starts the read chain with its own
                    // timer.
                    case BluetoothConstant.CONNECT_SUCCESS:
                        BluetoothDataUtil.saveCurrentDevice();
                        stopTimer();
                        refreshHomeData();
                        ToastUtil.showShortToast("连接成功");
                        break;
                    case BluetoothConstant.CONNECT_FINISH:
                        stopTimer();
                        // Checks the live link rather than how this message was reached; the
                        // connect timer and a missing address or name both end here.
                        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                            mHandler.sendEmptyMessage(BluetoothConstant.CONNECT_SUCCESS);
                        } else {
                            // On failure the link is dropped and the saved device is cleared
                            // before the loading closes.
                            disconnectDevice();
                            BluetoothDataUtil.clearBluetoothDevice();
                            iHomePresenter.dismissLoading();
                            ToastUtil.showShortToast("连接失败");
                        }
                        break;
                    case BluetoothConstant.POWER_OFF:
                        // The end of each path that reaches it: a finished or timed-out read, a
                        // failed power-on, or a successful disconnect.
                        iHomePresenter.dismissLoading();
                        break;
                    case BluetoothConstant.SEARCH_STOP:
                        stopTimer();
                        stopScan();
                        // True only if the scan saw the saved address; a timeout, an exception in
                        // the callback or Bluetooth being off leaves it false.
                        if (isSearched) {
                            obtainStep(BluetoothConstant.CONNECT);
                            // Cleared after queuing CONNECT so the next search starts unmatched.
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
        // timeout sends READ_FINISH and powers off.
        if (!TextUtils.isEmpty(data)) {
            // The String is carried in obj, which the handler casts back.
            mHandler.sendMessage(mHandler.obtainMessage(index, data));
        }
    }

    @Override
    public void powerOn() {
        // Failure cancels the read timer and sends POWER_OFF, which only dismisses the loading.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            if (ZhihuiBleBizProxy.getDefault().sePowerOn()) {
                mHandler.sendEmptyMessage(BluetoothConstant.POWER_ON);
            } else {
                stopTimer();
                mHandler.sendEmptyMessage(BluetoothConstant.POWER_OFF);
            }
        } else {
            stopTimer();
            mHandler.sendEmptyMessage(BluetoothConstant.POWER_OFF);
        }
    }

    @Override
    public void powerOff() {
        // POWER_OFF is sent even when not connected, so the loading closes either way.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            ZhihuiBleBizProxy.getDefault().sePowerOff();
        }
        mHandler.sendEmptyMessage(BluetoothConstant.POWER_OFF);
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

            // The result comes back through the callback. A success posts CONNECT_SUCCESS, which
            // cancels the connect timer.
            ZhihuiBleBizProxy.getDefault().connDevice(BraceletEntrance.bluetoothDeviceContent.getAddress(),
                    15,
                    false, new OnBleRespListener2<RespBean<Boolean>>() {
                        @Override
                        public void onResponse(RespBean<Boolean> response) {
                            // A null result is ignored, which leaves the 15 s timer to send CONNECT_FINISH.
                            if (response.result == null) return;

                            if (response.result) {
                                mHandler.sendEmptyMessage(BluetoothConstant.CONNECT_SUCCESS);
                            } else {
                                // A refused connection goes through READ_FINISH, which powers off and
                                // dismisses the loading.
                                mHandler.sendEmptyMessage(BluetoothConstant.READ_FINISH);
                            }
                        }
                    });
        } else {
            // With no usable address or name, this skips the wait and goes straight to CONNECT_FINISH, where
            // the live state decides.
            mHandler.sendEmptyMessage(BluetoothConstant.CONNECT_FINISH);
        }
    }

    @Override
    public void disconnectDevice() {
        ZhihuiBleBizProxy.getDefault().disconnDevice(new OnBleRespListener2<RespBean<Boolean>>() {
            @Override
            public void onResponse(RespBean<Boolean> response) {
                // A null result posts nothing. Success closes the loading through POWER_OFF;
                // failure goes through READ_FINISH, which also powers off.
                if (response.result == null) return;

                if (response.result) {
                    mHandler.sendEmptyMessage(BluetoothConstant.POWER_OFF);
                } else {
                    mHandler.sendEmptyMessage(BluetoothConstant.READ_FINISH);
                }
            }
        });
    }

    @Override
    public void startScan() {
        // With Bluetooth off the search ends at once; SEARCH_STOP then cancels the search timer
        // and reports no device.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            mHandler.sendEmptyMessage(BluetoothConstant.SEARCH_STOP);
            return;
        }
        // The scan time and the search timer delay both use TIME_WAITING_SEARCH.
        ZhihuiBleBizProxy.getDefault().scanningDevice(BluetoothConstant.TIME_WAITING_SEARCH, null, new OnBleRespListener2<RespBean<BleDevice>>() {
            @Override
            public void onResponse(RespBean<BleDevice> response) {
                // Only the first matching device counts. Later callbacks are ignored until SEARCH_STOP
                // clears the flag.
                if (!isSearched) {
                    try {
                        // Any exception here, such as from a null result, posts SEARCH_STOP with
                        // isSearched still false, which reports no device.
                        String deviceMac = response.result.getDeviceMac();
                        Log.d("Magic", "scanning device: " + deviceMac);
                        Log.d("Magic", "bluetooth device: " + BraceletEntrance.bluetoothDeviceContent.getAddress());
                        // Exact, case-sensitive String match between the saved address and the
                        // scanned MAC.
                        if (BraceletEntrance.bluetoothDeviceContent.getAddress().equals(deviceMac)) {
                            isSearched = true;
                            Log.d("Magic", "isSearched: " + isSearched);
                            mHandler.sendEmptyMessage(BluetoothConstant.SEARCH_STOP);
                        }
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(BluetoothConstant.SEARCH_STOP);
                    }
                }
            }
        });
    }

    @Override
    public void stopScan() {
        // With Bluetooth off there is no scan to stop, so only the toast is shown.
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
        // Cancelling first keeps an old timeout from firing into the next phase, for example a
        // search timeout arriving during connect.
        stopTimer();
        mTimer = new Timer();
        long delay = 0;

        // Search waits 5 s then sends SEARCH_STOP, connect waits 15 s then sends CONNECT_FINISH,
        // and read waits 7 s then sends READ_FINISH. Any other type fires at once and sends nothing.
        switch (waittingType) {
            case BluetoothConstant.WAITING_SEARCH:
                delay = BluetoothConstant.TIME_WAITING_SEARCH;
                break;
            case BluetoothConstant.WAITING_CONNECT:
                delay = BluetoothConstant.TIME_WAITING_CONNECT;
                break;
            case BluetoothConstant.WAITING_READ:
                delay = BluetoothConstant.TIME_WAITING_READ;
                break;
        }

        // The task runs on the Timer's own thread and posts through mHandler, so the phase ends on
        // the handler's thread like any other reply.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (waittingType) {
                    case BluetoothConstant.WAITING_SEARCH:
                        mHandler.sendEmptyMessage(BluetoothConstant.SEARCH_STOP);
                        break;
                    case BluetoothConstant.WAITING_CONNECT:
                        mHandler.sendEmptyMessage(BluetoothConstant.CONNECT_FINISH);
                        break;
                    case BluetoothConstant.WAITING_READ:
                        mHandler.sendEmptyMessage(BluetoothConstant.READ_FINISH);
                        break;
                }
            }
        }, delay);
    }

    /**
     * 取消定时器
     */
    public void stopTimer() {
        // Timer.cancel stops runs not yet started; a task already running still posts its message.
        // Setting the field to null makes repeat calls no-ops.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
