/*
 * Reads seven days of sleep records from the band one day at a time and gives the collected list
 * to the sleep presenter. init resets the list and day index, builds the handler, then requests
 * day 0. Each request runs on the BraceletEntrance thread pool and posts its reading to the
 * handler as a SLEEP_RESULT bundle. The handler turns it into a SleepDataDB, advances the index
 * and requests the next day, until seven records are stored and HEALTHY_FINISH delivers them.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.health.BleSleepData;
import com.norrerix.payrealization.bluetooth.interfaces.ISleep;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 睡眠数据
 */
public class PaPaSleep implements ISleep {

    /**
     * Message codes for mHandler: one stored day versus the end of the seven-day chain.
     */
    private final int SLEEP_RESULT = 1;
    private final int HEALTHY_FINISH = 2;

    private HealthyBaseInterface.ISleepFragmentPresenter iSleepFragmentPresenter;
    private Handler mHandler;
    private Timer mTimer;

    /**
     * Day index passed to getSleepData. init resets it to 0, then it increases one step per stored record.
     */
    private int currentSleepTime = 0;
    private int totalTimes = 0;

    private String TAG = "PaPaHealthy";
    private List<SleepDataDB> sleepDetailArrayList = new ArrayList<>();//睡眠集合
    /**
     * Compared with currentSleepTime after each stored record, so indexes 0 to 6 are requested.
     */
    private int days = 7;//0、1、2、3、4、5、6一共7天

    public void init(HealthyBaseInterface.ISleepFragmentPresenter iSleepFragmentPresenter) {
        this.iSleepFragmentPresenter = iSleepFragmentPresenter;
        sleepDetailArrayList.clear();
        // Resetting the index makes a repeated init start again from day 0 rather than continuing
        // past the end.
        currentSleepTime = 0;
        // The handler must exist before the first request, because the pool thread posts its
        // result to mHandler.
        initHandler();
        sendSleepInstruction();
    }

    private void initHandler() {
        // Handler(Callback) binds to the looper of the thread that calls init, so init needs a
        // thread with a Looper, and the callbacks then run on that thread instead of the pool
        // thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SLEEP_RESULT:
                        resultSleepData(msg.getData());
                        break;
                    case HEALTHY_FINISH:
                        // The presenter receives the field itself, which a later init clears.
                        iSleepFragmentPresenter.sleepData(sleepDetailArrayList);
                        for (int i = 0; i < sleepDetailArrayList.size(); i++) {
                            Log.d(TAG, "time=" + sleepDetailArrayList.get(i).time + ",deepDuration=" + sleepDetailArrayList.get(i).deepDuration + ",shallowDuration=" + sleepDetailArrayList.get(i).shallowDuration + ",detail=" + sleepDetailArrayList.get(i).detail);
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
    }

    /**
     * 发送指令
     */
    @Override
    public void sendSleepInstruction() {

        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                /***************************************************掌慧一代***************************************************/
                BleSleepData sleepData = ZhihuiBleBizProxy.getDefault().getSleepData(currentSleepTime);

                // With no reading, no message is posted, so the chain stops here and
                // HEALTHY_FINISH is not sent.
                if (sleepData == null) {
                    return;
                }

                // The reading is copied into a Bundle so that the handler's thread, not the pool
                // thread, builds and stores the record.
                Bundle bundleSleep = new Bundle();
                bundleSleep.putString("date", sleepData.date);
                bundleSleep.putInt("deepDuration", sleepData.deepDuration);
                bundleSleep.putInt("shallowDuration", sleepData.shallowDuration);
                bundleSleep.putString("time", sleepData.time);
                bundleSleep.putString("detail", sleepData.detail);

                Message message = mHandler.obtainMessage(SLEEP_RESULT);
                message.setData(bundleSleep);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 处理睡眠数据
     */
    private void resultSleepData(Bundle data) {
        SleepDataDB sleepDataDB = new SleepDataDB();
        // The ints are stored as strings and parsed back to add them: deep 120 and shallow 240
        // give "120" and "240", and sumSleep becomes "360.0" because a double is formatted.
        sleepDataDB.deepDuration = String.valueOf(data.getInt("deepDuration"));
        sleepDataDB.shallowDuration = String.valueOf(data.getInt("shallowDuration"));
        sleepDataDB.time = data.getString("time");
        sleepDataDB.statDate = data.getString("date");
        sleepDataDB.detail = data.getString("detail");
        //手动计算总睡眠
        double deepDuration = Double.parseDouble(sleepDataDB.deepDuration);
        double shallowDuration = Double.parseDouble(sleepDataDB.shallowDuration);
        sleepDataDB.sumSleep = String.valueOf(deepDuration + shallowDuration);

        sleepDetailArrayList.add(sleepDataDB);
        // The index goes up only after a record is stored, so the next request reads the following
        // day: after the seventh record it reaches 7, which is not below days, and the chain
        // finishes.
        currentSleepTime++;
        if (currentSleepTime < days) {
            sendSleepInstruction();
        } else {
            mHandler.sendEmptyMessage(HEALTHY_FINISH);
        }
    }
}
