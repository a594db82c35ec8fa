/*
 * Drives the connect-and-bind flow for a bracelet. It connects over BLE, checks the secure
 * element's smart card id against the region, powers the element on and reads the card number. It
 * then binds the device on the server and saves it as the current device. Each step runs on the
 * shared thread pool and reports back by posting a Message whose what equals its step code to
 * mHandler, whose callback picks the next step. Most steps arm a single Timer: a timely reply
 * cancels it, while expiry posts READ_FINISH or CONNECT_STOP to wind the flow down.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.payrealization.bluetooth.base.BasicBluetoothInterface;
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.bluetooth.interfaces.ICardNumber;
import com.norrerix.payrealization.bluetooth.interfaces.IConnect;
import com.norrerix.payrealization.bluetooth.interfaces.IPower;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.util.ToastUtil;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍拍手环流程控制类
 */
public class PaPaConnect implements ICardNumber, IConnect, IPower{

    /**
     * 设备连接等待时间
     */
    private final int CONNECT_WAITING_TIME = 15 * 1000;

    /**
     * 通讯读取等待时间
     */
    private final int READ_WAITING_TIME = 3 * 1000;

    /**
     * Each code is used twice: as the step passed to obtainStep and as the Message.what a step
     * posts when done. For example, POWER_ON posted to the handler means power-on succeeded, and
     * the next step is SELECT_PAYMENT_SYSTEM.
     */
    private final int CONNECT_START = 0;

    private final int CONNECT_SUCCESS = 1;

    private final int CONNECT_STOP = 2;

    private final int POWER_OFF = 3;

    private final int POWER_ON = 4;

    private final int SELECT_PAYMENT_SYSTEM = 5;

    private final int GET_CARD_NUMBER = 6;

    private final int READ_FINISH = 7;

    /**
     * 连接结束：失败时发送此消息
     */
    private final int CONNECT_FINISH  = 8;

    /**
     * 标志位
     */
    private int current = 22;

    /**
     * 定时器
     */
    private Timer mTimer;

    /**
     * Built by initHandler with the Looper of the thread that calls init. Pool, timer and SDK
     * callbacks all post to it, so every step transition runs on that one thread.
     */
    private Handler mHandler;

    private Context context;

    private BluetoothDeviceContent bluetoothDevice;

    private BasicBluetoothInterface.IConnectViewShow iConnectViewShow;

    /**
     * Set only after the id passes the empty and "n/a" checks in connectDevice.
     */
    private String smartCardId;

    /**
     * 初始化方法
     */
    public void init(Context context, BasicBluetoothInterface.IConnectViewShow iConnectViewShow, BluetoothDeviceContent bluetoothDevice) {
        this.iConnectViewShow = iConnectViewShow;
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
        // The handler must exist before obtainStep runs, because every step and callback posts to
        // mHandler. Creating it needs a Looper on the calling thread.
        initHandler();
        iConnectViewShow.showConnectLoading("正在连接手环，请稍候");
        obtainStep(CONNECT_START);
    }

    /**
     * 拍拍手环的指令调用顺序
     * 根据延时时间进行定时器的设置
     */
    private void obtainStep(final int step) {
        // Runs the step off the calling thread, since the SDK power and card calls the steps make
        // return their results synchronously.
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Only the first step runs without a timer; the others arm one before sending, so
                // a missing reply still ends the flow. Codes with no branch here, such as
                // CONNECT_SUCCESS, do nothing.
                if (step == CONNECT_START) {
                    current = CONNECT_START;
                    //连接蓝牙
                    connectDevice();
                } else if (step == CONNECT_STOP) {
                    current = CONNECT_STOP;
                    // Arms the 15 s timer. If the disconnect reply does not arrive first, expiry
                    // posts CONNECT_STOP, which calls checkFinish(false) again.
                    startTimer(CONNECT_WAITING_TIME);
                    //关闭设备
                    disconnectDevice();
                } else if (step == POWER_OFF) {
                    current = POWER_OFF;
                    startTimer(READ_WAITING_TIME);
                    //关闭电源
                    powerOff();
                } else if (step == POWER_ON) {
                    current = POWER_ON;
                    startTimer(READ_WAITING_TIME);
                    //打开电源
                    powerOn();
                } else if (step == SELECT_PAYMENT_SYSTEM) {
                    current = SELECT_PAYMENT_SYSTEM;
                    startTimer(READ_WAITING_TIME);
                    //选择定单记录的支付系统SE
                    sendSelectPaymentSystem();
                } else if (step == GET_CARD_NUMBER) {
                    current = GET_CARD_NUMBER;
                    startTimer(READ_WAITING_TIME);
                    //获取卡号
                    sendCardNumber();
                }
            }
        });
    }

    /**
     * 连接手环
     */
    @Override
    public void connectDevice() {
        // With a null device or an empty address or name, nothing is sent and no message is
        // posted.
        if (bluetoothDevice != null &&
                !TextUtils.isEmpty(bluetoothDevice.getAddress()) &&
                !TextUtils.isEmpty(bluetoothDevice.getName())) {
            ZhihuiBleBizProxy.getDefault().connDevice(bluetoothDevice.getAddress(), 15, false, new OnBleRespListener2<RespBean<Boolean>>() {
                @Override
                public void onResponse(RespBean<Boolean> respBean) {
                    //连接结果为空，按连接失败处理
                    if (respBean.result == null) {
                        mHandler.sendMessage(mHandler.obtainMessage(CONNECT_FINISH, "连接手环失败"));
                        return;
                    }
                    //连接手环失败
                    if (!respBean.result) {
                        mHandler.sendMessage(mHandler.obtainMessage(CONNECT_FINISH, "连接手环失败"));
                        return;
                    }
                    //连接手环成功后获取智能卡号
                    new AsyncTask<Void, String, String>(){
                        @Override
                        protected String doInBackground(Void... voids) {
                            if (ZhihuiBleBizProxy.getDefault().sePowerOn()) {
                                try {
                                    // 获取smartCardId
                                    return ZhihuiBleBizProxy.getDefault().getSmartCardId();
                                } catch (Exception e) {

                                } finally {
                                    ZhihuiBleBizProxy.getDefault().sePowerOff();
                                }
                            }
                            return null;
                        }
                        @Override
                        protected void onPostExecute(String smartCardId) {
                            Log.d("Magic", "smartCardId: " + smartCardId);
                            // Null and empty ids both end the attempt with a failure toast via
                            // CONNECT_FINISH.
                            if (TextUtils.isEmpty(smartCardId)) {
                                mHandler.sendMessage(mHandler.obtainMessage(CONNECT_FINISH, "连接手环失败"));
                                return;
                            }
                            //说明此卡不属于本地区
                            if ("n/a".equals(smartCardId)) {
                                mHandler.sendMessage(mHandler.obtainMessage(CONNECT_FINISH, "此卡归属地非本地区"));
                                return;
                            }
                            PaPaConnect.this.smartCardId = smartCardId;
                            // The flow continues only when REGION begins with the returned id. For
                            // any other id, the device is disconnected with a null listener and no
                            // message is posted.
                            if (BluetoothConstant.REGION.startsWith(smartCardId)) {
                                mHandler.sendEmptyMessage(CONNECT_SUCCESS);
                            } else {
                                if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                                    ZhihuiBleBizProxy.getDefault().disconnDevice(null);
                                }
                            }
                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case CONNECT_SUCCESS:
                        stopTimer();
                        iConnectViewShow.showConnectLoading("正在校验手环，请稍候");
                        obtainStep(POWER_ON);
                        break;
                    // Posted when the 15 s connect timer expires.
                    case CONNECT_STOP:
                        iConnectViewShow.dismissConnectLoading();
                        stopTimer();
                        checkFinish(false);
                        break;
                    // Posted by powerOff, by a failed power-on and at the end of a normal read; it
                    // only stops the timer and hides the loading dialog.
                    case POWER_OFF:
                        stopTimer();
                        iConnectViewShow.dismissConnectLoading();
                        //如果只是关闭电源回调中不做任何事情
                        break;
                    case POWER_ON:
                        stopTimer();
                        obtainStep(SELECT_PAYMENT_SYSTEM);
                        break;
                    case SELECT_PAYMENT_SYSTEM:
                        stopTimer();
                        obtainStep(GET_CARD_NUMBER);
                        break;
                    // msg.obj carries the card number read by sendCardNumber; it is only logged,
                    // while bind uses the device name and address.
                    case GET_CARD_NUMBER:
                        Log.d("Magic", "cardNumber: " + (String)msg.obj);
                        stopTimer();
                        // 读到卡号后绑定设备
                        bind();
                        break;
                    // Posted when a 3 s read timer expires; checkFinish(true) then powers the
                    // element off.
                    case READ_FINISH:
                        checkFinish(true);
                        break;
                    // Also posted by the disconnect reply without an obj, in which case no toast
                    // is shown.
                    case CONNECT_FINISH:
                        stopTimer();
                        if (msg.obj != null && msg.obj instanceof String) {
                            ToastUtil.showLongToast((String) msg.obj);
                        }
                        iConnectViewShow.dismissConnectLoading();
                        break;
                }
                // Returning false lets Handler.handleMessage also run after this callback.
                return false;
            }
        });
    }

    /**
     * 关闭手环连接
     */
    @Override
    public void disconnectDevice() {
        // Posts CONNECT_FINISH whatever the reply says, which stops the timer and hides the
        // loading dialog.
        ZhihuiBleBizProxy.getDefault().disconnDevice(new OnBleRespListener2<RespBean<Boolean>>() {
            @Override
            public void onResponse(RespBean<Boolean> respBean) {
                mHandler.sendEmptyMessage(CONNECT_FINISH);
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bind() {
        iConnectViewShow.showConnectLoading("正在绑定设备，请稍候");
        ZhihuiBleBizProxy.getDefault().bindDevice(
                BraceletEntrance.accountReq.getZhAliasCode(),
                bluetoothDevice.getName(),
                bluetoothDevice.getAddress(),
                new OnBleRespListener2<RespBean<Integer>>() {
                    @Override
                    public void onResponse(RespBean<Integer> respBean) {
                        iConnectViewShow.dismissConnectLoading();
                        // Negative codes fail the bind: -2 shows the server's message, and any
                        // other negative value, such as -1, shows a timeout text.
                        int code = respBean.returnCode;
                        if (code <= -1) {
                            if (code == -2) {
                                PaPaConnect.this.bindResult(respBean.msg);
                            } else {
                                PaPaConnect.this.bindResult("请求超时");
                            }
                            return;
                        }
                        if (code == 0) {
                            if (respBean.result == null) {
                                PaPaConnect.this.bindResult(respBean.msg);
                                return;
                            }
                            // The numeric result becomes the device id before the device is saved.
                            // resetCrtFlag runs before setCrtFlag, so the previous current-device
                            // flag is reset before the matching record is flagged.
                            bluetoothDevice.setId(String.valueOf(respBean.result));
                            //保存设备信息
                            BluetoothDataUtil.saveCurrentEquipment(bluetoothDevice);
                            DBUtil.resetCrtFlag();
                            DBUtil.setCrtFlag(DBUtil.getEquipment(bluetoothDevice.getName(), bluetoothDevice.getAddress()), true);
                            iConnectViewShow.showConnectSuccess(bluetoothDevice);
                            //添加手环操作TAG，避免多次刷新数据里列表
                            BraceletEntrance.isRefreshHome = true;
                        } else if (9998 == code) {
                            //重新登陆
                            PaPaConnect.this.bindResult(respBean.msg);
                            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                        } else {
                            //提示该手环已被绑定信息
                            PaPaConnect.this.bindResult("该手环已被绑定");
                        }
                    }
                });
    }

    /**
     * 紧急处理，直接关闭手环连接
     * 1、关闭定时器
     * 2、关电
     * 3、断开手环连接
     * 4、清除绑定数据
     * 5、toast提示message
     */
    private void bindResult(String message) {
        // All cleanup, the toast included, runs only while the bracelet is still connected.
        // powerOff and disconnectDevice then post POWER_OFF and CONNECT_FINISH, and each hides the
        // loading dialog.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            stopTimer();
            powerOff();
            disconnectDevice();
            BluetoothDataUtil.clearBluetoothDevice();
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showLongToast(message);
            }
        }
    }

    /**
     * 启动定时器
     */
    public void startTimer(int time) {
        // Cancelling first keeps at most one pending timeout, so a timer left from an earlier step
        // cannot fire.
        stopTimer();
        mTimer = new Timer();
        final long delay = time;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The delay picks the action: 3000 ms posts READ_FINISH, 15000 ms posts
                // CONNECT_STOP, and any other value posts nothing. The task runs on the Timer's
                // own thread.
                if (delay == READ_WAITING_TIME) {
                    mHandler.sendEmptyMessage(READ_FINISH);
                } else if (delay == CONNECT_WAITING_TIME) {
                    mHandler.sendEmptyMessage(CONNECT_STOP);
                }
            }
        }, time);
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Nulling the field after cancel makes repeated calls do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 关闭电源、蓝牙连接的控制类
     * 根据手环状态和当前流程判断异常
     */
    public void checkFinish(boolean success) {
        stopTimer();
        // Example: a POWER_ON step whose reply is missing for 3 s ends here with success true and
        // powers off, while a connect timeout ends here with success false. When
        // BraceletEntrance.paPaAbnormalJudgment() returns true, neither branch does anything more.
        if (!success) {
            if (!BraceletEntrance.paPaAbnormalJudgment()) {
                if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                    //仍处于连接状态，重新校验手环
                    mHandler.sendEmptyMessage(CONNECT_SUCCESS);
                } else {
                    //断开连接并清除保存的设备数据
                    obtainStep(CONNECT_STOP);
                    // Clearing the saved device and the toast happen at once, while the disconnect
                    // runs later on the pool.
                    BluetoothDataUtil.clearBluetoothDevice();
                    ToastUtil.showLongToast("连接失败");
                }
            }
        } else {
            if (!BraceletEntrance.paPaAbnormalJudgment()) {
                //关闭电源
                obtainStep(POWER_OFF);
            }
        }
    }

    @Override
    public void sendCardNumber() {
        // Runs on a pool thread. An empty card number counts as a finished read and leads to
        // power-off instead of binding.
        String cardNumber = ZhihuiBleBizProxy.getDefault().getCardNumber();
        if (!TextUtils.isEmpty(cardNumber)) {
            mHandler.sendMessage(mHandler.obtainMessage(GET_CARD_NUMBER, cardNumber));
        } else {
            checkFinish(true);
        }
    }

    /**
     * 选择定单记录的支付系统 SE
     */
    public void sendSelectPaymentSystem() {
        //此处无需发送指令，直接进入下一步
        mHandler.sendEmptyMessage(SELECT_PAYMENT_SYSTEM);
    }

    @Override
    public void powerOn() {
        // A disconnected bracelet and a failed power-on both post POWER_OFF, which ends the flow
        // by hiding the loading dialog without a toast.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            if (ZhihuiBleBizProxy.getDefault().sePowerOn()) {
                mHandler.sendEmptyMessage(POWER_ON);
            } else {
                mHandler.sendEmptyMessage(POWER_OFF);
            }
        } else {
            mHandler.sendEmptyMessage(POWER_OFF);
        }
    }

    @Override
    public void powerOff() {
        // POWER_OFF is posted even when not connected, so the handler still stops the timer and
        // hides the dialog.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            ZhihuiBleBizProxy.getDefault().sePowerOff();
        }
        mHandler.sendEmptyMessage(POWER_OFF);
    }
}
