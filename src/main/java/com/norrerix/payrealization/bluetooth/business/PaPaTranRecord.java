/*
 * Runs a fixed chain of band operations to read the card balance, card number and recent
 * transaction records, and reports each to the record presenter. init resets state, builds the
 * handler, checks BraceletEntrance's abnormal state, shows a progress message and starts with
 * power-on. Each step runs on the thread pool and posts its result to the handler, which starts
 * the next step: power on, balance, card number, then records. The records are fetched in an
 * AsyncTask followed by power-off, and handling POWER_OFF dismisses the progress and delivers
 * arrayList. A five-second timer started at power-on posts TRAN_RECORD_SEARCH_FAIL unless it is
 * stopped first, which clears the list and powers off.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.recharge.TranRecordBean;
import com.norrerix.payrealization.bluetooth.interfaces.IPower;
import com.norrerix.payrealization.bluetooth.interfaces.ITransactionRecord;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomePresenterInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PaPaTranRecord implements IPower, ITransactionRecord {

    private Handler mHandler;
    private Timer mTimer;
    private HomePresenterInterface.IRecordPresenter iRecordPresenter;
    /**
     * These constants are both step ids for obtainStep and message codes for mHandler.
     */
    private final int POWER_OFF = -1;//断电
    private final int POWER_ON = 0;//上电成功
    private final int GET_BALANCE = 2;//获取余额
    private final int GET_CARD_NUMBER = 3;//获取卡号
    private final int GET_TRAN_RECORD = 4;//获取交易记录
    private final int TRAN_RECORD_SEARCH_FAIL = 5;//交易记录返回数据为空
    public String NJSK_GET_TRANSACTION_RECORD = "00B20@C417";//获取交易记录
    private int replaceParam = 0;
    /**
     * Holds the step most recently started, and is written from pool threads.
     */
    private int current = 0;
    /**
     * Replaced as a whole by the proxy's list in sendTransactionRecord, and cleared on power-on
     * and on failure; the presenter receives this field on POWER_OFF.
     */
    private List<TranRecordBean> arrayList = new ArrayList<>();


    public void init(Context context, HomePresenterInterface.IRecordPresenter iRecordPresenter) {
        this.iRecordPresenter = iRecordPresenter;
        replaceParam = 0;
        NJSK_GET_TRANSACTION_RECORD = "00B20@C417";
        // Built before the abnormal check, and before any step, because every step posts to
        // mHandler.
        initHandler();

        /**
         * 做异常判断
         */
        if (BraceletEntrance.paPaAbnormalJudgment()) {
            // When the abnormal check returns true, no step runs and the presenter gets no
            // callbacks.
            return;
        }

        iRecordPresenter.showRecordQuery("正在查询，请稍候...");
        // POWER_OFF is the starting value; the pool thread sets current again when the power-on
        // step begins.
        current = POWER_OFF;
        obtainStep(POWER_ON);
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case POWER_OFF:
                        iRecordPresenter.dismissRecordQuery();
                        // After a timeout or an empty step result this is the cleared list, so the
                        // presenter sees no records.
                        iRecordPresenter.setRecordArrayList(arrayList);
                        break;

                    case POWER_ON:
                        // Earlier results are dropped on each successful power-on, before new data
                        // is read.
                        arrayList.clear();
                        replaceParam = 0;
                        obtainStep(GET_BALANCE);
                        break;

                    case GET_BALANCE:
                        String balance = (String) msg.obj;
                        // The balance is stored in the shared device content and read back from it
                        // for the presenter.
                        BraceletEntrance.bluetoothDeviceContent.setBalance(balance);
                        iRecordPresenter.setBalance(BraceletEntrance.bluetoothDeviceContent.getBalance());
                        obtainStep(GET_CARD_NUMBER);
                        break;

                    case GET_CARD_NUMBER:
                        String cardNo = (String) msg.obj;
                        BraceletEntrance.bluetoothDeviceContent.setCardNumber(cardNo);
                        iRecordPresenter.setCardNumber(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
                        obtainStep(GET_TRAN_RECORD);
                        break;

                    case TRAN_RECORD_SEARCH_FAIL:
                        // Clears, stops the timer and powers off; powerOff then posts POWER_OFF,
                        // so the progress message is dismissed and an empty list is delivered.
                        arrayList.clear();
                        stopTimer();
                        powerOff();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A null or empty result replaces the step's message with the failure path: if the balance
     * read returns "", no GET_BALANCE message is sent and the presenter ends up with an empty
     * list.
     */
    private void sendMessage(int what, String method) {
        if (!TextUtils.isEmpty(method)) {
            mHandler.sendMessage(mHandler.obtainMessage(what, method));
        } else {
            mHandler.sendEmptyMessage(TRAN_RECORD_SEARCH_FAIL);
        }
    }

    private void obtainStep(final int step) {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                if (step == POWER_OFF) {
                    current = POWER_OFF;
                    startTimer(GET_TRAN_RECORD);//启动定时器
                    powerOff();
                } else if (step == POWER_ON) {
                    current = POWER_ON;
                    // Only the power steps start the timer, so these five seconds cover the whole
                    // chain from power-on to the record fetch.
                    startTimer(GET_TRAN_RECORD);//启动定时器
                    powerOn();

                } else if (step == GET_BALANCE) {
                    current = GET_BALANCE;
                    /***************************************************掌慧一代***************************************************/
                    String balance = ZhihuiBleBizProxy.getDefault().getRechargeBalance();
                    sendMessage(current, balance);

                } else if (step == GET_CARD_NUMBER) {
                    current = GET_CARD_NUMBER;
                    /***************************************************掌慧一代***************************************************/
                    String cardNumber = ZhihuiBleBizProxy.getDefault().getCardNumber();
                    // The validity date is read only when a card number was returned.
                    if (!TextUtils.isEmpty(cardNumber)) {
                        String validityDate = ZhihuiBleBizProxy.getDefault().getValidityDate();
                        BraceletEntrance.bluetoothDeviceContent.setValidityDate(validityDate);
                    }
                    sendMessage(current, cardNumber);

                } else if (step == GET_TRAN_RECORD) {
                    current = GET_TRAN_RECORD;
                    sendTransactionRecord();
                }
            }
        });
    }


    /**
     * 查询交易记录
     */
    @Override
    public void sendTransactionRecord() {
        // doInBackground runs off the main thread, and onPostExecute runs on the main thread after
        // the records are assigned.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {

                /***************************************************掌慧一代***************************************************/
                arrayList = ZhihuiBleBizProxy.getDefault().getTransRecordList(10);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Stopping the timer first keeps the timeout from clearing records that have
                // already arrived; powerOff then posts POWER_OFF to deliver them.
                stopTimer();
                powerOff();
            }
        }.execute();
    }

    @Override
    public void powerOn() {

        // If the connection is down or power-on fails, the timer is stopped and POWER_OFF delivers
        // whatever arrayList currently holds.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {

            /***************************************************掌慧一代***************************************************/
            if (ZhihuiBleBizProxy.getDefault().sePowerOn()) {
                mHandler.sendEmptyMessage(POWER_ON);
            } else {
                stopTimer();
                mHandler.sendEmptyMessage(POWER_OFF);
            }
        } else {
            stopTimer();
            mHandler.sendEmptyMessage(POWER_OFF);
        }
    }

    @Override
    public void powerOff() {
        // Power-off is sent only while connected, but POWER_OFF is always posted, so the progress
        // message is always dismissed.
        if (ZhihuiBleBizProxy.getDefault().getConnState()) {

            /***************************************************掌慧一代***************************************************/
            ZhihuiBleBizProxy.getDefault().sePowerOff();

        }
        mHandler.sendEmptyMessage(POWER_OFF);
    }

    /**
     * 开启计时器
     */
    public void startTimer(final int waitingType) {
        stopTimer();
        mTimer = new Timer();

        long delay = 0;
        switch (waitingType) {
            case GET_TRAN_RECORD:
                // Five seconds, in milliseconds; any other waiting type runs at once with no
                // effect.
                delay = 1000 * 5;
                break;
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitingType == GET_TRAN_RECORD) {
                    // Posted from the Timer's thread to mHandler, so the failure handling runs on
                    // the handler's thread.
                    mHandler.sendEmptyMessage(TRAN_RECORD_SEARCH_FAIL);
                }
            }
        }, delay);
    }

    /**
     * 关闭计时器
     */
    public void stopTimer() {
        if (mTimer != null) {
            // Cancelling drops the pending timeout, and the null lets later calls skip this
            // safely.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
