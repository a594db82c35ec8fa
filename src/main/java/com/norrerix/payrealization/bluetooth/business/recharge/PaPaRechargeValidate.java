/*
 * Runs the card-reading chain that checks the bracelet card before a recharge and hands the
 * collected data to the recharge-select presenter. `init` powers on the card on a background
 * thread. After that, each step reads one value from `ZhihuiBleBizProxy` on the shared thread pool
 * and posts it to `mHandler`. The handler stores the value in
 * `BraceletEntrance.bluetoothDeviceContent` and starts the next step. The order is fixed: balance,
 * card number, inner card number, consumption info, recharge info, then `validateRequest`. Any
 * empty read ends the chain through `RECHARGE_FINISH`, `powerOff` and `POWER_OFF`, which dismisses
 * the loading view.
 */
package com.norrerix.payrealization.bluetooth.business.recharge;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomePresenterInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 智惠的帕帕圈 充值-验证过程
 */
public class PaPaRechargeValidate {

    /**
     * Each step code is also the `what` of the message that carries that step's result back to the
     * handler. `POWER_ON` and `POWER_OFF` sit beside them in the same code space.
     */
    private final int POWER_OFF = -1;
    private final int POWER_ON = 0;
    private final int GET_BALANCE = 2;
    private final int GET_CARD_NUMBER = 3;
    private final int GET_CARD_WITHIN = 4;
    //读取交易信息
    private final int GET_CONSUMPTION_TRAN_INFO = 5;
    //读取交易信息
    private final int GET_RECHARGE_TRAN_INFO = 6;
    private final int RECHARGE_FINISH = 7;

    private String TAG = "PaPaRechargeTest";
    private HomePresenterInterface.IRechargeSelectPresenter iRechargeSelectPresenter;
    private Handler mHandler;
    /**
     * The recharge amount. It is sent to `initRecharge` and stored as the amount at the last step.
     * It stays "" if `init` returns early.
     */
    private String money = "";
    /**
     * The step now running. It is set on the pool thread just before the `send*` call, which uses
     * it as the result message code.
     */
    private int current = 0;
    private Timer mTimer;

    public PaPaRechargeValidate() {
    }

    /**
     * The handler is built before the abnormal check. If that check fails, nothing is powered on
     * and `money` is left unchanged.
     */
    public void init(HomePresenterInterface.IRechargeSelectPresenter iRechargeSelectPresenter, String money) {
        this.iRechargeSelectPresenter = iRechargeSelectPresenter;
        // A `Handler` built without a `Looper` binds to the calling thread's `Looper`. So `init`
        // must run on a thread that has one, and every `handleMessage` runs there.
        initHandler();
        boolean isAbnormal = BraceletEntrance.paPaAbnormalJudgment();
        if (isAbnormal) return;
        Log.d("Magic", "PaPaRechargeTest调用了");
        PaPaRechargeValidate.this.money = money;

        // Power-on runs off the calling thread. Its outcome comes back only as a `POWER_ON` or
        // `POWER_OFF` message.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // 设备上电
                powerOn();

                return null;
            }

            @Override
            protected void onPostExecute(Void tempWrite) {
            }
        }.execute();
    }

    /**
     * Runs one read on the shared pool, away from the handler thread. A step code not listed here
     * does nothing.
     */
    private void obtainStep(final int step) {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (step == GET_BALANCE) {
                    current = GET_BALANCE;
                    sendBalance();
                } else if (step == GET_CARD_NUMBER) {
                    current = GET_CARD_NUMBER;
                    sendCardNumber();
                } else if (step == GET_CARD_WITHIN) {
                    current = GET_CARD_WITHIN;
                    sendCardWithin();
                } else if (step == GET_CONSUMPTION_TRAN_INFO) {
                    current = GET_CONSUMPTION_TRAN_INFO;
                    sendConsumptionTranInfo();
                } else if (step == GET_RECHARGE_TRAN_INFO) {
                    current = GET_RECHARGE_TRAN_INFO;
                    sendRechargeTranInfo();
                }
            }
        });
    }

    //初始化接收
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A full pass runs `POWER_ON`, `GET_BALANCE`, `GET_CARD_NUMBER`,
                // `GET_CARD_WITHIN`, `GET_CONSUMPTION_TRAN_INFO`, `GET_RECHARGE_TRAN_INFO`. Each
                // case stores the value just read and then starts the next read.
                switch (msg.what) {
                    case POWER_ON:
                        obtainStep(GET_BALANCE);
                        Log.d(TAG, "POWER_ON");
                        break;
                    // Every ending of the chain arrives here, whether power-on failed or the chain
                    // finished through `RECHARGE_FINISH`.
                    case POWER_OFF:
                        Log.d(TAG, "POWER_OFF");
                        iRechargeSelectPresenter.dismissRechargeLoading();
                        break;

                    case GET_BALANCE://获取余额
                        String balance = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setBalance(balance);
                        obtainStep(GET_CARD_NUMBER);
                        break;
                    case GET_CARD_NUMBER://获取卡号
                        String cardNumber = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardNumber(cardNumber);
                        obtainStep(GET_CARD_WITHIN);
                        break;
                    case GET_CARD_WITHIN://获取卡内编号
                        String cardWithin = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardWithinNumber(cardWithin);
                        //读取交易信息
                        obtainStep(GET_CONSUMPTION_TRAN_INFO);
                        break;
                    case GET_CONSUMPTION_TRAN_INFO:
                        String consumptionTranInfo = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setConsumptionTranNumber(consumptionTranInfo);
                        Log.d(TAG, "RECHARGE_CONSUMPTION_INFO");
                        //读取交易信息
                        obtainStep(GET_RECHARGE_TRAN_INFO);
                        break;
                    // The last step does not check the pseudo-random number or mac1 for empty
                    // values. It does not power off the card, so the card stays powered while the
                    // presenter runs `validateRequest`.
                    case GET_RECHARGE_TRAN_INFO://圈存读取交易信息
                        String rechargeTranInfo = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setRechargeTranNumber(rechargeTranInfo);
                        //伪随机数
                        String pseudoRandomNo = ZhihuiBleBizProxy.getDefault().getPseudoRandomNo();
                        BraceletEntrance.bluetoothDeviceContent.setPseudoRandomNo(pseudoRandomNo);
                        //设置mac1
                        String mac1 = ZhihuiBleBizProxy.getDefault().getMac1();
                        BraceletEntrance.bluetoothDeviceContent.setMac1(mac1);
                        BraceletEntrance.bluetoothDeviceContent.setAmount(money);
                        iRechargeSelectPresenter.validateRequest();
                        break;
                    // Reached only when a read came back empty, through `finishValidate`, or when
                    // the timer fires.
                    case RECHARGE_FINISH:
                        powerOff();
                        break;
                }
                return false;
            }
        });
    }

    //发消息,内容为空则结束验证
    private void sendMessage(int step, String content) {
        // An empty or null value stops the chain. For example, an empty balance posts
        // `RECHARGE_FINISH`, then `powerOff`, then `POWER_OFF`, which dismisses the loading view.
        if (!TextUtils.isEmpty(content)) {
            mHandler.sendMessage(mHandler.obtainMessage(step, content));
        } else {
            finishValidate();
        }
    }


    //设备上电
    public void powerOn() {
        // A lost connection and a failed power-on both go straight to `POWER_OFF` without a
        // power-off command.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            boolean isSendSuccessful = ZhihuiBleBizProxy.getDefault().sePowerOn();
            if (isSendSuccessful) {
                mHandler.sendEmptyMessage(POWER_ON);
            } else {
                mHandler.sendEmptyMessage(POWER_OFF);
            }
        } else {
            mHandler.sendEmptyMessage(POWER_OFF);
        }
    }

    /**
     * The power-off command is sent only while connected. `POWER_OFF` is posted in either case, so
     * the loading view is always dismissed.
     */
    public void powerOff() {
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {
            ZhihuiBleBizProxy.getDefault().sePowerOff();
        }
        mHandler.sendEmptyMessage(POWER_OFF);
    }

    //获取余额
    public void sendBalance() {
        String rechargeBalance = ZhihuiBleBizProxy.getDefault().getRechargeBalance();
        sendMessage(current, rechargeBalance);
    }

    //获取卡号
    public void sendCardNumber() {
        String cardNumber = ZhihuiBleBizProxy.getDefault().getCardNumber();
        // The validity date is read and stored only when a card number was returned.
        if (!TextUtils.isEmpty(cardNumber)) {
            String validityDate = ZhihuiBleBizProxy.getDefault().getValidityDate();
            BraceletEntrance.bluetoothDeviceContent.setValidityDate(validityDate);
        }
        sendMessage(current, cardNumber);
    }

    //选择支付系统
    public void sendSelectPaymentSystem() {
        // The value is always the non-empty "true", so this posts a message under whatever code
        // `current` holds.
        sendMessage(current, String.valueOf(true));
    }

    //获取卡内编号
    public void sendCardWithin() {
        String cardWithinNumber = ZhihuiBleBizProxy.getDefault().getCardNumberInner();
        sendMessage(current, cardWithinNumber);
    }

    //初始化充值
    public void sendRechargeTranInfo() {
        // `initRecharge` with `money` supplies the recharge transaction info stored at the last
        // step.
        String cardWithinNumber = ZhihuiBleBizProxy.getDefault().initRecharge(money);
        sendMessage(current, cardWithinNumber);
    }

    //初始化消费
    public void sendConsumptionTranInfo() {
        String cardWithinNumber = ZhihuiBleBizProxy.getDefault().initConsumption();
        sendMessage(current, cardWithinNumber);
    }


    //    验证结束
    public void finishValidate() {
        mHandler.sendEmptyMessage(RECHARGE_FINISH);
    }

    //开启定时器
    public void startTimer(int waitingType) {
        stopTimer();
        mTimer = new Timer();
        //圈存读取交易信息时延时5秒发送消息
        long delay = waitingType == GET_RECHARGE_TRAN_INFO ? 5000 : 0;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitingType == GET_RECHARGE_TRAN_INFO) {
                    //定时消息
                    finishValidate();
                }
            }
        }, delay);
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
