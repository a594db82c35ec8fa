/*
 * Runs a bracelet card recharge over BLE as a chain of steps. obtainStep runs each card command on
 * BraceletEntrance's thread pool and the command posts its result to mHandler. The handler
 * callback stores the result in BraceletEntrance.bluetoothDeviceContent and starts the next step.
 * A normal run powers the SE on, reads the balance, card numbers and transaction info, then asks
 * the presenter for MAC2, which comes back through sendWriteCard. A reconnect run first scans for
 * the stored device address and connects, then rereads the recharge transaction number to decide
 * whether the earlier write took effect. Timers turn a stalled scan or connect into a finish
 * message, and writeCardResult decides which outcome the presenter is told.
 */
package com.norrerix.payrealization.bluetooth.business.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.etublecore.BleDevice;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.payrealization.bluetooth.base.BaseRechargeModel;
import com.norrerix.payrealization.bluetooth.business.PaPaConstant;
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.bluetooth.interfaces.IConnect;
import com.norrerix.payrealization.bluetooth.interfaces.ISearchDevice;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.WriteCardDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PaPaRecharge extends BaseRechargeModel implements IConnect, ISearchDevice {
    /**
     * Timer kinds passed to startTimer. They only choose which finish message the timer posts and
     * never become a message what, so their overlap with POWER_ON and GET_BALANCE values does not
     * clash.
     */
    private final int WAITING_SEARCH = 0; // 等待搜索
    private final int WAITING_CONNECT = 1; // 等待连接
    private final int WAITING_APDU = 2; // 等待apdu返回结果

    /**
     * From here on the values serve twice: as step numbers for obtainStep and as message what
     * codes for the handler, because sendMessage posts each result under what = current.
     */
    private final int POWER_OFF = -1;
    private final int POWER_ON = 0;

    private final int GET_BALANCE = 2;
    private final int GET_CARD_NUMBER = 3;
    private final int GET_CARD_WITHIN = 4;
    private final int GET_ONLINE_TRAN_NUMBER = 5;
    private final int GET_CONSUMPTION_TRAN_INFO = 6;
    private final int GET_RECHARGE_TRAN_INFO = 7;
    private final int WRITE_CARD = 8;
    private final int RECHARGE_FINISH = 9;
    private final int CHECK_RESULT = 10;

    /**
     * SEARCH, CONNECT and CONNECT_STOP are steps for obtainStep; SEARCH_STOP, SEARCH_FINISH and
     * CONNECT_FINISH are only posted by scan callbacks, connect callbacks and timers, and CONNECT
     * is also posted as the "link is up" message.
     */
    private final int SEARCH = 11;
    private final int SEARCH_STOP = 12;
    private final int SEARCH_FINISH = 13;

    private final int CONNECT = 14;
    private final int CONNECT_STOP = 15;
    private final int CONNECT_FINISH = 16;

    /**
     * The step whose result is awaited; obtainStep sets it on the pool thread before running the
     * command, readSE sets -2, and finishRecharge branches on WRITE_CARD and CHECK_RESULT.
     */
    private int current = 0;
    private String TAG = "PaPaRechargeTest";
    private Handler mHandler;
    private String money;
    private boolean isReconnect = false;
    private RechargeInterface.IRechargePresenter iRechargePresenter;
    private Timer mTimer;
    /**
     * Set by the scan callback on an address match, read and cleared by SEARCH_FINISH, so a
     * timeout that lands after a match still goes on to connect.
     */
    private boolean isSearched = false;
    /**
     * Null until the WRITE_CARD handler (tac + PaPaConstant.SUCCEED) or the CHECK_RESULT handler
     * ("n/a" or BluetoothConstant.SUCCEED) sets it; init does not reset it, and finishRecharge,
     * orthodonticState and resultShow all branch on it.
     */
    private String writeCardResult;

    /**
     * Must be called on a thread with a Looper: initHandler builds mHandler on the calling
     * thread's Looper, and every step result is handled there.
     */
    public void init(RechargeInterface.IRechargePresenter iRechargePresenter, String money, boolean isReconnect) {
        Log.d("Magic", "[PaPaRecharge] init(): money=" + money + ", isReconnect=" + isReconnect);
        this.iRechargePresenter = iRechargePresenter;
        this.isReconnect = isReconnect;
        this.money = money;
        isSearched = false;

        initHandler();
        if (this.isReconnect) {
            obtainStep(SEARCH); // 断线再连流程,重新搜索
        } else {
            readSE(); // 充值流程
        }
    }

    /**
     * Description:读SE信息
     */
    public void readSE() {
        // -2 matches no step, so if the abnormal check ends the run here, finishRecharge skips its
        // WRITE_CARD and CHECK_RESULT branches and, with the check still true, reports through
        // resultShow.
        current = -2;
        if (BraceletEntrance.paPaAbnormalJudgment()) {
            finishRecharge(false);
            return;
        }
        obtainStep(POWER_ON);
    }

    /**
     * Each branch sets current before issuing its command so that the command's sendMessage tags
     * the result with this step; only SEARCH, CONNECT and CONNECT_STOP arm a timeout, the SE
     * commands have none here.
     */
    private void obtainStep(final int step) {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (step == SEARCH) {
                    current = SEARCH;
                    startTimer(5000, WAITING_SEARCH);
                    startScan();
                } else if (step == CONNECT) {
                    current = CONNECT;
                    startTimer(15000, WAITING_CONNECT);
                    connectDevice();
                } else if (step == CONNECT_STOP) {
                    current = CONNECT_STOP;
                    // The timer still posts CONNECT_FINISH after 15000 ms, whose handler then
                    // checks the real link state.
                    startTimer(15000, WAITING_CONNECT);
                    disconnectDevice();
                } else if (step == POWER_OFF) {
                    current = POWER_OFF;
                    powerOff();
                } else if (step == POWER_ON) {
                    current = POWER_ON;
                    powerOn();
                } else if (step == GET_BALANCE) {
                    current = GET_BALANCE;
                    sendBalance();
                } else if (step == GET_CARD_NUMBER) {
                    current = GET_CARD_NUMBER;
                    sendCardNumber();
                } else if (step == GET_CARD_WITHIN) {
                    current = GET_CARD_WITHIN;
                    sendCardWithin();
                } else if (step == GET_ONLINE_TRAN_NUMBER) {
                    current = GET_ONLINE_TRAN_NUMBER;
                    sendOnlineTranNumber();
                } else if (step == GET_CONSUMPTION_TRAN_INFO) {
                    current = GET_CONSUMPTION_TRAN_INFO;
                    sendConsumptionTranInfo();
                } else if (step == GET_RECHARGE_TRAN_INFO) {
                    current = GET_RECHARGE_TRAN_INFO;
                    sendRechargeTranInfo();
                } else if (step == WRITE_CARD) {
                    // Only marks the step; the write itself happens when the presenter calls
                    // sendWriteCard.
                    current = WRITE_CARD;
                } else if (step == CHECK_RESULT) {
                    current = CHECK_RESULT;
                    // Reuses the recharge-info command to read the card's recharge transaction
                    // number again, for comparison in the CHECK_RESULT handler.
                    sendRechargeTranInfo();
                }
            }

        });
    }

    private void initHandler() {
        // Handler(Callback) binds to the Looper of the thread that ran init; returning false lets
        // Handler's own handleMessage run, which does nothing for a plain Handler. The read cases
        // chain balance, card number, inner card number, online serial, consumption info and
        // recharge info in that order.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case POWER_OFF:
                        Log.d(TAG, "POWER_OFF");
                        stopTimer();
                        // POWER_OFF is also posted when power-on fails or the link is down, so
                        // every path that reaches it ends with resultShow.
                        resultShow();
                        break;
                    case POWER_ON:
                        if (isReconnect) { // 断线重连时核对充值结果
                            obtainStep(CHECK_RESULT);
                        } else {
                            obtainStep(GET_BALANCE);
                        }
                        Log.d(TAG, "POWER_ON");
                        break;
                    case GET_BALANCE:
                        String balance = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setBalance(balance);
                        obtainStep(GET_CARD_NUMBER);
                        break;
                    case GET_CARD_NUMBER:
                        String cardNumber = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardNumber(cardNumber);
                        obtainStep(GET_CARD_WITHIN);
                        break;
                    case GET_CARD_WITHIN:
                        String cardWithin = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardWithinNumber(cardWithin);
                        obtainStep(GET_ONLINE_TRAN_NUMBER);
                        break;
                    case GET_ONLINE_TRAN_NUMBER:
                        String onlineTranNumber = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setOnlineDealSerialNo(onlineTranNumber);
                        obtainStep(GET_CONSUMPTION_TRAN_INFO);
                        break;
                    case GET_CONSUMPTION_TRAN_INFO:
                        String consumptionTranNumber = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setConsumptionTranNumber(consumptionTranNumber);
                        Log.d(TAG, "RECHARGE_CONSUMPTION_INFO");
                        obtainStep(GET_RECHARGE_TRAN_INFO);
                        break;
                    case GET_RECHARGE_TRAN_INFO:
                        String rechargeTranNumber = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setRechargeTranNumber(rechargeTranNumber);
                        // Pseudo-random number and MAC1 are read from the proxy after
                        // initRecharge(money) ran in sendRechargeTranInfo; together with the
                        // amount they are left for the presenter's MAC2 request, which resumes the
                        // flow through sendWriteCard.
                        String pseudoRandomNo = ZhihuiBleBizProxy.getDefault().getPseudoRandomNo();
                        BraceletEntrance.bluetoothDeviceContent.setPseudoRandomNo(pseudoRandomNo);
                        String mac1 = ZhihuiBleBizProxy.getDefault().getMac1();
                        BraceletEntrance.bluetoothDeviceContent.setMac1(mac1);
                        BraceletEntrance.bluetoothDeviceContent.setAmount(money);
                        iRechargePresenter.getMac2();  // 去获取mac2
                        break;
                    case WRITE_CARD:
                        // obj is the non-empty load result from sendWriteCard, kept as the TAC;
                        // setting writeCardResult here keeps a later finishRecharge out of its
                        // CHECK_RESULT and retry branches.
                        String tac = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setTac(tac);
                        writeCardResult = tac + PaPaConstant.SUCCEED;
                        BraceletEntrance.bluetoothDeviceContent.setUnknownResult(false);
                        iRechargePresenter.acceptanceBillReq();
                        break;
                    case RECHARGE_FINISH:
                        // Posted by sendMessage when a command returned nothing, and by a
                        // WAITING_APDU timer.
                        stopTimer();
                        finishRecharge(false);
                        break;
                    case CHECK_RESULT:
                        stopTimer();
                        String rechargeTransNumber = (String) msg.obj;
                        // The reread number is never empty here, since sendMessage diverts empty
                        // results to RECHARGE_FINISH. Example: stored "0005", reread "0005" gives
                        // "n/a" and a reversal; reread "0006" gives SUCCEED and an acceptance. An
                        // empty stored number leaves writeCardResult unchanged.
                        if (!TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber())
                                && !TextUtils.isEmpty(rechargeTransNumber)) {
                            writeCardResult = BraceletEntrance.bluetoothDeviceContent
                                    .getRechargeTranNumber().equals(rechargeTransNumber) ? "n/a" : BluetoothConstant.SUCCEED;
                            Log.d("Magic", "rechargeTranNumber=" + rechargeTransNumber + ",比较结果: "
                                    + (BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber().equals(rechargeTransNumber)));
                        }

                        orthodonticState();
                        break;
                    case SEARCH_STOP:
                        // The 5000 ms timer is cancelled before the scan stops and the connect
                        // starts.
                        stopTimer();
                        stopScan();
                        obtainStep(CONNECT);
                        break;
                    case SEARCH_FINISH:
                        stopTimer();
                        stopScan();
                        // Reached from the timeout or from a scan callback that had no content,
                        // address or device; a match seen earlier still leads to connect.
                        if (isSearched) {
                            obtainStep(CONNECT);
                            isSearched = false;
                        } else {
                            ToastUtil.showShortToast("未搜索到当前设备");
                            finishRecharge(false);
                        }
                        break;
                    case CONNECT:
                        stopTimer();
                        // With isReconnect true, the POWER_ON handler sends this run to
                        // CHECK_RESULT rather than the balance reads.
                        readSE();
                        ToastUtil.showShortToast("连接成功");
                        break;
                    case CONNECT_FINISH:
                        stopTimer();
                        // CONNECT_FINISH comes from the timeout, a failed connect or a missing
                        // address; checking the real link state lets a timeout that arrives while
                        // connected still proceed.
                        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                            mHandler.sendEmptyMessage(CONNECT);
                        } else {
                            finishRecharge(false);
                            disconnectDevice();
                            ToastUtil.showShortToast("连接失败");
                        }
                        break;
                }
                return false;
            }

        });

    }

    /**
     * Null or empty data ends the run with RECHARGE_FINISH instead of the step's message, so every
     * handler case that casts obj gets a non-empty string.
     */
    private void sendMessage(int what, String data) {
        Log.d("Magic", "call sendMessage(): what=" + what + ", msg=" + data);

        if (!TextUtils.isEmpty(data)) {
            mHandler.sendMessage(mHandler.obtainMessage(what, data));
        } else {
            mHandler.sendEmptyMessage(RECHARGE_FINISH);
        }
    }

    @Override
    public void powerOn() {
        // Both a dropped link and a failed SE power-on post POWER_OFF, which reports via
        // resultShow without reading anything.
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
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            ZhihuiBleBizProxy.getDefault().sePowerOff();
        }
        // Posted whether or not the link was up, so the result is always reported.
        mHandler.sendEmptyMessage(POWER_OFF);
    }

    @Override
    public void sendBalance() {
        String balance = ZhihuiBleBizProxy.getDefault().getRechargeBalance();
        sendMessage(current, balance);
    }

    @Override
    public void sendCardNumber() {
        String cardNumber = ZhihuiBleBizProxy.getDefault().getCardNumber();
        // The validity date is read only alongside a card number; an empty card number ends the
        // run through sendMessage.
        if (!TextUtils.isEmpty(cardNumber)) {
            String validityDate = ZhihuiBleBizProxy.getDefault().getValidityDate();
            BraceletEntrance.bluetoothDeviceContent.setValidityDate(validityDate);
        }
        sendMessage(current, cardNumber);
    }

    @Override
    public void sendSelectPaymentSystem() {
        // Always posts the non-empty "true" under whatever step current holds.
        sendMessage(current, String.valueOf(true));
    }

    @Override
    public void sendCardWithin() {
        String cardWithin = ZhihuiBleBizProxy.getDefault().getCardNumberInner();
        sendMessage(current, cardWithin);
    }

    @Override
    public void sendOnlineTranNumber() {
        // A fixed non-empty literal, so this step always advances and the literal is what gets
        // stored as the online serial number.
        String onlineTranNumber = "getOnlineTranNumber";
        sendMessage(current, onlineTranNumber);
    }

    @Override
    public void sendRechargeTranInfo() {
        String rechargeTranInfo = ZhihuiBleBizProxy.getDefault().initRecharge(money);
        sendMessage(current, rechargeTranInfo);
    }

    @Override
    public void sendConsumptionTranInfo() {
        String consumptionTranInfo = ZhihuiBleBizProxy.getDefault().initConsumption();
        sendMessage(current, consumptionTranInfo);
    }

    @Override
    public void sendWriteCard(String mac2, String date) {
        // Called by the presenter after getMac2; setting current lets finishRecharge know the
        // failure happened at the write. If both mac2 and date are empty it finishes with false;
        // if only one is empty it finishes with true, which permits saveWriteCardStatus when
        // writeCardResult is "n/a".
        current = WRITE_CARD;
        if (!TextUtils.isEmpty(mac2) && !TextUtils.isEmpty(date)) {
            BraceletEntrance.bluetoothDeviceContent.setMac2(mac2);
            String load = ZhihuiBleBizProxy.getDefault().load(mac2, date);
            if (!TextUtils.isEmpty(load)) {
                // A load result of "n/a" goes straight to a reversal by order id, without a
                // WRITE_CARD message and without touching writeCardResult.
                if ("n/a".equals(load)) {
                    iRechargePresenter.reversalBillReq(BraceletEntrance.bluetoothDeviceContent.getOrderId());
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(current, load));
                }
            } else {
                // With current at WRITE_CARD and no writeCardResult yet, finishRecharge rereads
                // the transaction number through CHECK_RESULT unless the abnormal check holds.
                finishRecharge(false);
            }
        } else {
            if (TextUtils.isEmpty(mac2) && TextUtils.isEmpty(date)) {
                finishRecharge(false);
            } else {
                finishRecharge(true);
            }
        }
    }

    /**
     * Example: a failed load with writeCardResult null leads to CHECK_RESULT, or to showRetry when
     * abnormal. A CHECK_RESULT still empty leads to showRetry. Any other case powers the SE off,
     * which ends in resultShow, or calls resultShow at once when abnormal.
     */
    public void finishRecharge(boolean isEndFail) {
        Log.d("Magic", "finishRecharge(): current=" + current + ", isEndFail=" + isEndFail + ", writeCardResult=" + writeCardResult);

        if (current == WRITE_CARD && TextUtils.isEmpty(writeCardResult)) {
            if (BraceletEntrance.paPaAbnormalJudgment()) {
                showRetry();
            } else {
                obtainStep(CHECK_RESULT);
            }
        } else if (current == CHECK_RESULT && TextUtils.isEmpty(writeCardResult)) {
            showRetry();
        } else {
            if (BraceletEntrance.paPaAbnormalJudgment()) {
                resultShow();
            } else {
                obtainStep(POWER_OFF);
            }
        }
        // Runs after the branch above, only when the caller passed true and the recorded result is
        // "n/a".
        if (isEndFail && !TextUtils.isEmpty(writeCardResult) && "n/a".equals(writeCardResult)) {
            saveWriteCardStatus();
        }
    }

    public void showRetry() {
        Log.d("Magic", "call showRetry()");
        // 2 is the code sent only from here; resultShow sends 0 or 1.
        iRechargePresenter.setRechargeResult(2);
    }

    /**
     * Called after CHECK_RESULT: "n/a" asks for a reversal of the current order, any other
     * non-empty result for acceptance, and no result for a retry.
     */
    private void orthodonticState() {
        if (!TextUtils.isEmpty(writeCardResult)) {
            if ("n/a".equals(writeCardResult)) {
                iRechargePresenter.reversalBillReq(
                        BraceletEntrance.bluetoothDeviceContent.getOrderId());
            } else {
                iRechargePresenter.acceptanceBillReq();
            }
        } else {
            showRetry();
        }
    }

    public void resultShow() {
        Log.d("Magic", "call resultShow(): writeCardResult=" + writeCardResult);
        // 0 is reported only when writeCardResult holds something other than "n/a"; both "n/a" and
        // no result report 1.
        if (!TextUtils.isEmpty(writeCardResult)) {
            if ("n/a".equals(writeCardResult)) {
                iRechargePresenter.setRechargeResult(1);
            } else {
                iRechargePresenter.setRechargeResult(0);
            }
        } else {
            iRechargePresenter.setRechargeResult(1);
        }
    }

    private void saveWriteCardStatus() {
        // If createWriteCard returns null nothing is saved; otherwise the record gets the order
        // id, the TAC, tac + PaPaConstant.SUCCEED and the current time in milliseconds.
        WriteCardDB writeCardDB = DBUtil.createWriteCard(BraceletEntrance.bluetoothDeviceContent.getOrderId());
        if (writeCardDB != null) {
            writeCardDB.orderId = BraceletEntrance.bluetoothDeviceContent.getOrderId();
            writeCardDB.tac = BraceletEntrance.bluetoothDeviceContent.getTac();
            writeCardDB.writeCard = writeCardDB.tac + PaPaConstant.SUCCEED;
            writeCardDB.saveTime = System.currentTimeMillis();
            writeCardDB.saveOrUpdate();
        }
    }

    @Override
    public void connectDevice() {
        // A missing device record, address or name posts CONNECT_FINISH at once; its handler then
        // finishes the run unless the link happens to be up.
        if (BraceletEntrance.bluetoothDeviceContent == null ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getAddress()) ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName())) {
            mHandler.sendEmptyMessage(CONNECT_FINISH);
            return;
        }

        ZhihuiBleBizProxy.getDefault().connDevice(
                BraceletEntrance.bluetoothDeviceContent.getAddress(),
                15, false, new OnBleRespListener2<RespBean<Boolean>>() {
                    @Override
                    public void onResponse(RespBean<Boolean> booleanRespBean) {
                        // A null result is ignored, which leaves the 15000 ms timer to post
                        // CONNECT_FINISH.
                        if (booleanRespBean.result == null) return;
                        if (booleanRespBean.result) {
                            mHandler.sendEmptyMessage(CONNECT);
                        } else {            // 连接失败
                            mHandler.sendEmptyMessage(CONNECT_FINISH);
                        }
                    }
                });
    }

    @Override
    public void disconnectDevice() {
        ZhihuiBleBizProxy.getDefault().disconnDevice(null);
    }

    @Override
    public void startScan() {
        // Returning here posts nothing, but the 5000 ms timer armed in obtainStep still posts
        // SEARCH_FINISH and ends the search.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) iRechargePresenter.getContext(), "蓝牙未开启，请手动开启蓝牙");
            return;
        }
        // The callback runs for each response; devices whose MAC differs from the stored address
        // are ignored, while a missing record, address or device ends the search at once.
        ZhihuiBleBizProxy.getDefault().scanningDevice(5000, null, new OnBleRespListener2<RespBean<BleDevice>>() {
            @Override
            public void onResponse(RespBean<BleDevice> respBean) {
                if (BraceletEntrance.bluetoothDeviceContent == null) {
                    mHandler.sendEmptyMessage(SEARCH_FINISH);
                    return;
                }

                if (TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getAddress())) {
                    mHandler.sendEmptyMessage(SEARCH_FINISH);
                    return;
                }

                if (respBean.result == null) {
                    mHandler.sendEmptyMessage(SEARCH_FINISH);
                    return;
                }

                if (BraceletEntrance.bluetoothDeviceContent.getAddress().equals(respBean.result.getDeviceMac())) {
                    // 找到设备
                    isSearched = true;
                    mHandler.sendEmptyMessage(SEARCH_STOP);
                }
            }
        });
    }

    @Override
    public void stopScan() {
        // Same Bluetooth-off guard as startScan: it only shows the toast, and stopScanDevice is
        // not called.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast((Activity) iRechargePresenter.getContext(), "蓝牙未开启，请手动开启蓝牙");
            return;
        }

        ZhihuiBleBizProxy.getDefault().stopScanDevice();
    }

    /**
     * Cancels any pending timeout first so at most one is armed; the task fires once on the
     * Timer's own thread and only posts to mHandler, leaving the state handling to the handler
     * thread.
     */
    public void startTimer(int timeout, final int type) {
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (type) {
                    case WAITING_SEARCH:
                        mHandler.sendEmptyMessage(SEARCH_FINISH);
                        break;
                    case WAITING_CONNECT:
                        mHandler.sendEmptyMessage(CONNECT_FINISH);
                        break;
                    case WAITING_APDU:
                        mHandler.sendEmptyMessage(RECHARGE_FINISH);
                        break;
                }
            }
        }, timeout);
    }

    /**
     * cancel discards the scheduled task, so a timeout stopped here never posts its finish
     * message.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
