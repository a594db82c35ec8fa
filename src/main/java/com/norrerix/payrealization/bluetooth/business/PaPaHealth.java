/*
 * Pulls sport and sleep history from the bracelet one day index at a time and stores it. init
 * resets the per-run lists and counters, picks how many day indexes to read, and sends the first
 * sport request. Each request runs on the shared thread pool and posts its reply to mHandler. The
 * handler records the reply and issues the next request, so within a run each reply leads to the
 * next request. Sport indexes run from 0 to sportEndTime, each followed by a one-hour request when
 * data came back, then sleep indexes 0 to sleepEndTime, and HEALTHY_FINISH writes the collected
 * entries through DBUtil and hands the stored lists to the presenter.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.health.BleOneHourSportDataBean;
import com.norrerix.etublecore.business.health.BleSleepData;
import com.norrerix.etublecore.business.health.BleSportData;
import com.norrerix.payrealization.bluetooth.interfaces.ISleep;
import com.norrerix.payrealization.bluetooth.interfaces.ISports;
import com.norrerix.payrealization.bluetooth.util.HealthyUtil;
import com.norrerix.payrealization.data.SharedPreferencesUtil;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * @description 爬爬健康数据获取
 */
public class PaPaHealth implements ISleep, ISports {
    /**
     * The what codes for mHandler: three reply kinds posted from pool threads, plus
     * HEALTHY_FINISH, which ends the run.
     */
    private final int SPORT = 1;
    private final int ONE_HOUR_SPORT = 2;
    private final int SLEEP = 3;
    private final int HEALTHY_FINISH = 4;
    /**
     * Built in init with the Handler(Callback) constructor, which binds it to the calling thread's
     * Looper, so init must run on a thread that has one; every reply and list update runs there.
     */
    private Handler mHandler;
    private HealthyBaseInterface.IHealthyPresenter iHealthyPresenter;
    private String TAG = "Magic";
    private List<SportDataDB> sportDataDBList = new ArrayList<>();
    private List<SleepDataDB> sleepDataDBList = new ArrayList<>();
    /**
     * Day index passed to the proxy on the next request; the pool task reads it when it runs, and
     * only the handler's thread changes it.
     */
    private int sportCurrentTime = 0;
    private int sleepCurrentTime = 0;
    /**
     * Last day index to read, inclusive: 6 gives seven requests, indexes 0 to 6. initDays may
     * lower it for a supplement run.
     */
    private int sportEndTime = 6;
    private int sleepEndTime = 6;
    private Timer mTimer;

    public void init(boolean isSupplement, HealthyBaseInterface.IHealthyPresenter iHealthyPresenter, int sportNum, int sleepNum) {
        this.iHealthyPresenter = iHealthyPresenter;
        // Reset before initDays because it caps against the current values; without this, a lower
        // cap from an earlier supplement run would stay.
        sportEndTime = 6;
        sleepEndTime = 6;
        initDays(isSupplement);
        initHandler();
        // When this returns true no request is sent, so the presenter receives no healthData call
        // from this run.
        if (BraceletEntrance.paPaAbnormalJudgment()) {
            return;
        }
        sendSportInstruction();
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SPORT:
                        resultSportData(msg.getData());
                        break;
                    case ONE_HOUR_SPORT:
                        resultOneHourSportData(msg.getData());
                        break;
                    case SLEEP:
                        // The sleep task puts its bundle in obj through obtainMessage(SLEEP,
                        // bundle); a missing reply leaves obj null, which resultSleepData treats
                        // as no data.
                        if (msg.obj != null) {
                            resultSleepData((Bundle) msg.obj);
                        } else {
                            resultSleepData(null);
                        }
                        break;
                    case HEALTHY_FINISH:
                        // Collected entries are written first so the lists read back on the
                        // presenter call include them.
                        for (SleepDataDB sleepDataDB : sleepDataDBList) {
                            DBUtil.updateSleepData(sleepDataDB);
                            Log.d(TAG, "time=" + sleepDataDB.time + ",deepDuration=" + sleepDataDB.deepDuration
                                    + ",shallowDuration=" + sleepDataDB.shallowDuration + ",detail=" + sleepDataDB.detail);
                        }
                        for (SportDataDB sportDataDB : sportDataDBList) {
                            Log.d(TAG, "deviceInfo=" + sportDataDB.deviceInfo + ",time=" + sportDataDB.time + ",calories=" + sportDataDB.calories + ",steps=" + sportDataDB.steps + ",detail=" + sportDataDB.detail);
                            DBUtil.updateSportData(sportDataDB);
                        }
                        // Passes what DBUtil returns, not the in-memory lists built during this
                        // run.
                        iHealthyPresenter.healthData(DBUtil.getSportDataList(),DBUtil.getSleepDataList());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initDays(boolean isSupplement) {
        sleepDataDBList.clear();
        sportDataDBList.clear();
        sportCurrentTime = 0;
        sleepCurrentTime = 0;
        if (isSupplement) {
            // The stored record's age in days, at most the default, becomes the last index read. 4
            // gives reads 0 to 4. A difference of 1, 0 or a negative one becomes 1, so indexes 0
            // and 1 are still read.
            long todayTime = HealthyUtil.getTenLongTimeWithDay(0);
            // dayLength is the gap between the day-0 and day-1 values from HealthyUtil, so
            // dividing an age by it counts whole days, rounded down by long division.
            long dayLength = todayTime - HealthyUtil.getTenLongTimeWithDay(1);

            if (DBUtil.getSportData() != null && !TextUtils.isEmpty(DBUtil.getSportData().time)) {
                // Long.valueOf throws on a non-numeric time.
                int sportTime = (int) Math.min(sportEndTime, (todayTime - Long.valueOf(DBUtil.getSportData().time)) / dayLength);
                sportEndTime = sportTime < 2 ? 1 : sportTime;
            }

            if (DBUtil.getSleepData() != null && !TextUtils.isEmpty(DBUtil.getSleepData().time)) {
                int sleepTime = (int) Math.min(sleepEndTime, (todayTime - Long.valueOf(DBUtil.getSleepData().time)) / dayLength);
                sleepEndTime = sleepTime < 2 ? 1 : sleepTime;
            }
        }
    }

    /**
     * 解析爬爬脚环返回的数据
     *
     * @param bundle
     */
    private void resultSportData(Bundle bundle) {
        // Message.getData() never returns null. A reply sent without data arrives as an empty
        // Bundle, which adds no entry.
        final boolean hasData = bundle != null && !bundle.isEmpty();
        if (hasData) {
            SportDataDB sportDataDB = new SportDataDB();
            // bluetoothDeviceContent must be set before a reply arrives; deviceInfo is the name
            // followed directly by the address, with no separator.
            sportDataDB.deviceMaker = BraceletEntrance.bluetoothDeviceContent.getName();
            sportDataDB.deviceCode = BraceletEntrance.bluetoothDeviceContent.getAddress();
            sportDataDB.deviceInfo = sportDataDB.deviceMaker + sportDataDB.deviceCode;
            sportDataDB.time = bundle.getString("time");
            sportDataDB.statDate = bundle.getString("date");
            // Bundle.getInt gives 0 for a missing key, so absent counts are stored as "0".
            sportDataDB.steps = String.valueOf(bundle.getInt("steps"));
            sportDataDB.distance = String.valueOf(bundle.getInt("distance"));
            sportDataDB.calories = String.valueOf(bundle.getInt("calories"));
            sportDataDBList.add(sportDataDB);
        }

        // Plugin type 0 runs the full sport, one-hour and sleep loop. Any other value ends the run
        // after this first reply: at most one sport entry, index 0, is kept and no sleep is read.
        if(SharedPreferencesUtil.getPluginType() == 0){
            if (hasData) {
                sendOneHourSportInstruction();
            } else {
                // An empty day skips the one-hour request and goes straight to the same loop
                // check.
                resultOneHourSportData(null);
            }
        }else{
            mHandler.sendEmptyMessage(HEALTHY_FINISH);
        }
    }

    private void resultOneHourSportData(Bundle bundle) {
        // A reply sent without data still arrives as an empty Bundle, so detail is set to null.
        // Only the direct call from resultSportData passes null and leaves the entry alone.
        if (bundle != null) {
            try {
                // Only requested after a sport reply added an entry, so the last list entry
                // belongs to sportCurrentTime.
                sportDataDBList.get(sportDataDBList.size() - 1).detail = bundle.getString("detail");
            } catch (Exception e) {
            }
        }

        // Inclusive loop: at sportCurrentTime 6 with an end of 6, the next step is sleep, not
        // index 7.
        if (sportCurrentTime < sportEndTime) {
            // Incremented before the request is queued, because the pool task reads the field when
            // it runs.
            sportCurrentTime++;
            sendSportInstruction();
        } else {
            sendSleepInstruction();
        }
    }

    /**
     * 解析睡眠数据
     *
     * @param bundle
     */
    private void resultSleepData(Bundle bundle) {
        if (bundle != null) {
            SleepDataDB sleepDataDB = new SleepDataDB();
            sleepDataDB.deviceMaker = BraceletEntrance.bluetoothDeviceContent.getName();
            sleepDataDB.deviceCode = BraceletEntrance.bluetoothDeviceContent.getAddress();
            sleepDataDB.deviceInfo = sleepDataDB.deviceMaker + sleepDataDB.deviceCode;
            sleepDataDB.time = bundle.getString("time");
            sleepDataDB.statDate = bundle.getString("date");
            sleepDataDB.deepDuration = String.valueOf(bundle.getInt("deepDuration"));
            sleepDataDB.shallowDuration = String.valueOf(bundle.getInt("shallowDuration"));
            // The total is the sum of the two integers, for example 120 deep plus 200 shallow
            // stores "320".
            sleepDataDB.sumSleep = String.valueOf(bundle.getInt("deepDuration") + bundle.getInt("shallowDuration"));
            sleepDataDB.detail = bundle.getString("detail");
            sleepDataDBList.add(sleepDataDB);
        }

        // Same inclusive loop as sport; the last sleep reply sends HEALTHY_FINISH.
        if (sleepCurrentTime < sleepEndTime) {
            sleepCurrentTime++;
            sendSleepInstruction();
        } else {
            mHandler.sendEmptyMessage(HEALTHY_FINISH);
        }
    }

    @Override
    public void sendSleepInstruction() {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The proxy call runs on a pool thread, and results travel back through mHandler,
                // so lists and counters change only on the handler's thread.
                final BleSleepData bleSleepData = ZhihuiBleBizProxy.getDefault().getSleepData(sleepCurrentTime);
                if (bleSleepData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", bleSleepData.date);
                    bundle.putInt("deepDuration", bleSleepData.deepDuration);
                    bundle.putInt("shallowDuration", bleSleepData.shallowDuration);
                    bundle.putString("sleepTime", bleSleepData.sleepTime);
                    bundle.putString("time", bleSleepData.time);
                    bundle.putString("detail", bleSleepData.detail);

                    Message message = mHandler.obtainMessage(SLEEP, bundle);
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage(SLEEP);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void sendSportInstruction() {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Obtained before the query so a null result can be sent as is, with no data;
                // resultSportData then sees an empty Bundle and adds nothing.
                final Message message = mHandler.obtainMessage(SPORT);

                //没数据了
                final BleSportData bleSportData = ZhihuiBleBizProxy.getDefault().getSportData(sportCurrentTime);
                if (bleSportData == null) {
                    mHandler.sendMessage(message);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("date", bleSportData.date);
                bundle.putString("time", bleSportData.time);
                bundle.putInt("steps", bleSportData.steps);
                bundle.putInt("distance", bleSportData.distance);
                bundle.putInt("calories", bleSportData.calories);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void sendOneHourSportInstruction() {
        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Message message = mHandler.obtainMessage(ONE_HOUR_SPORT);

                //没数据了
                final BleOneHourSportDataBean bleOneHourSportDataBean = ZhihuiBleBizProxy.getDefault().getOneHourSportData(sportCurrentTime);

                if (bleOneHourSportDataBean == null) {
                    mHandler.sendMessage(message);
                    return;
                }

                // oneHourSepts is passed through unchanged as the entry's detail text.
                String detail = bleOneHourSportDataBean.oneHourSepts;
                Bundle bundle = new Bundle();
                bundle.putString("detail", detail);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
    }
}
