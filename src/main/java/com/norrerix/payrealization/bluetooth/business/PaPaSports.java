/*
 * Reads seven days of sport data from the band, adds each day's hourly step detail to that day's
 * record, and gives the list to the sport presenter. init resets the list and index, builds the
 * handler and requests day 0. For each day, a totals request posts SPORT_RESULT, and handling it
 * stores a SportDataDB and requests the hourly data for the same index. ONE_HOUR_SPORT_RESULT
 * attaches that detail, advances the index and either requests the next day or posts
 * HEALTHY_FINISH. startTimer can also post HEALTHY_FINISH after a delay, separately from this
 * chain.
 */
package com.norrerix.payrealization.bluetooth.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.health.BleOneHourSportDataBean;
import com.norrerix.etublecore.business.health.BleSportData;
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.bluetooth.interfaces.ISports;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动界面数据
 */
public class PaPaSports implements ISports {

    private final int SPORT_RESULT = 1;//运动数据处理结果
    private final int ONE_HOUR_SPORT_RESULT = 2;//每小时运动数据处理结果
    private final int HEALTHY_FINISH = 3;//健康数据处理结果
    private HealthyBaseInterface.ISportFragmentPresenter iSportFragmentPresenter;
    private Handler mHandler;
    private Timer mTimer;

    private String TAG = "PaPaHealthy";
    private List<SportDataDB> sportDetailRespList = new ArrayList<>();//运动集合
    /**
     * Both requests for a day read this index, and it is only advanced after the hourly result, so
     * totals and detail always refer to the same day.
     */
    private int currentSportTime = 0;//当前运动数据查询时长
    private int days = 7;//0、1、2、3、4、5、6一共7天

    public void init(HealthyBaseInterface.ISportFragmentPresenter iSportFragmentPresenter) {
        this.iSportFragmentPresenter = iSportFragmentPresenter;
        sportDetailRespList.clear();
        currentSportTime = 0;
        // Built before the first request, because pool threads post their results to mHandler.
        initHandler();
        sendSportInstruction();
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SPORT_RESULT:
                        resultSportData(msg.getData());
                        // The hourly request is sent only after the day's record has been
                        // appended, so resultOneHourSportData can find it by index.
                        sendOneHourSportInstruction();
                        break;

                    case ONE_HOUR_SPORT_RESULT:
                        resultOneHourSportData(msg.getData());
                        break;

                    case HEALTHY_FINISH:
                        // The presenter gets the field itself, which the next init clears.
                        iSportFragmentPresenter.sportData(sportDetailRespList);
                        for (int i = 0; i < sportDetailRespList.size(); i++) {
                            Log.d(TAG, "time=" + sportDetailRespList.get(i).time + ",steps=" + sportDetailRespList.get(i).steps + ",distance=" + sportDetailRespList.get(i).distance + ",calories=" + sportDetailRespList.get(i).calories + ",detail=" + sportDetailRespList.get(i).detail);
                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 发送指令
     */
    @Override
    public void sendSportInstruction() {

        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                /***************************************************掌慧一代***************************************************/
                BleSportData sportData = ZhihuiBleBizProxy.getDefault().getSportData(currentSportTime);

                // A missing reading posts nothing, so neither the hourly request nor any later day
                // follows.
                if (sportData == null) {
                    return;
                }

                Bundle bundleSports = new Bundle();
                bundleSports.putString("date", sportData.date);
                bundleSports.putString("time", sportData.time);
                bundleSports.putInt("steps", sportData.steps);
                bundleSports.putInt("distance", sportData.distance);
                bundleSports.putInt("calories", sportData.calories);

                Message message = mHandler.obtainMessage(SPORT_RESULT);
                message.setData(bundleSports);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void sendOneHourSportInstruction() {

        BraceletEntrance.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                /***************************************************掌慧一代***************************************************/
                BleOneHourSportDataBean oneHourSportData = ZhihuiBleBizProxy.getDefault().getOneHourSportData(currentSportTime);
                if (oneHourSportData == null) {
                    return;
                }
                // The field name is used as the proxy declares it; its string goes into the
                // record's detail.
                String oneHourSepts = oneHourSportData.oneHourSepts;

                Bundle bundle = new Bundle();
                bundle.putString("detail", oneHourSepts);

                Message message = mHandler.obtainMessage(ONE_HOUR_SPORT_RESULT);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 处理运动数据
     */
    private void resultSportData(Bundle data) {
        SportDataDB sportDataDB = new SportDataDB();
        // Device name and address come from the shared BraceletEntrance.bluetoothDeviceContent,
        // and deviceInfo joins them with no separator: name "N1" and code "C1" give "N1C1".
        sportDataDB.deviceMaker = BraceletEntrance.bluetoothDeviceContent.getName();
        sportDataDB.deviceCode = BraceletEntrance.bluetoothDeviceContent.getAddress();
        sportDataDB.deviceInfo = sportDataDB.deviceMaker + sportDataDB.deviceCode;
        sportDataDB.time = data.getString("time");
        sportDataDB.statDate = data.getString("date");
        // Counts arrive as ints and are kept as strings in SportDataDB.
        sportDataDB.steps = String.valueOf(data.getInt("steps"));
        sportDataDB.distance = String.valueOf(data.getInt("distance"));
        sportDataDB.calories = String.valueOf(data.getInt("calories"));

        sportDetailRespList.add(sportDataDB);
    }

    /**
     * 处理每小时运动数据
     */
    private void resultOneHourSportData(Bundle data) {
        try {
            // Each day adds exactly one record before its hourly request, so the record for index
            // 0 sits at list position 0 and so on; any exception here is only printed and the
            // index still advances.
            sportDetailRespList.get(currentSportTime).detail = data.getString("detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentSportTime++;
        // After day 6 the index becomes 7, and 7 is not below days, so the list is delivered
        // instead of sending another request.
        if (currentSportTime < days) {
            //发送下次同步运动指令
            sendSportInstruction();
        } else {
            //数据查询结束，展示运动图表
            mHandler.sendEmptyMessage(HEALTHY_FINISH);
        }
    }


    /**
     * 开启计时器
     */
    public void startTimer(final int waitingType) {
        // Any earlier timer is cancelled first, so at most one delayed task is pending.
        stopTimer();
        mTimer = new Timer();

        // Only WAITING_HEALTHY gets a delay; for other types the task runs at once and does
        // nothing.
        long delay = 0;
        switch (waitingType) {
            case BluetoothConstant.WAITING_HEALTHY:
                //运动最后一条数据未返回，直接通知同步完成
                delay = BluetoothConstant.TIME_WAITING_HEALTHY;
                break;
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitingType == BluetoothConstant.WAITING_HEALTHY) {
                    // Runs on the Timer's thread and posts to mHandler, so the presenter receives
                    // whatever records are stored when the delay ends, whether or not the request
                    // chain has finished.
                    mHandler.sendEmptyMessage(HEALTHY_FINISH);
                }
            }
        }, delay);
    }

    /**
     * 关闭计时器（当前计时器任务完成，或者中途断开连接时关闭）
     */
    public void stopTimer() {
        if (mTimer != null) {
            // Timer.cancel drops the scheduled task, and clearing the field lets stopTimer be
            // called again harmlessly.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
