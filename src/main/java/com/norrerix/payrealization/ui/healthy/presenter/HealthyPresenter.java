/*
 * Drives the healthy screen by chaining model calls whose results come back through the
 * IHealthyModel overrides below, each of which starts the next step. When both local sport and
 * sleep lists hold data, the order is: read and show the data, fetch the day counts, then upload.
 * Otherwise it shows loading, fetches the counts and reads, and then either requests sport records
 * or shows the data and uploads. isHaveData, sportDays and sleepDays are shared state that init
 * resets and later callbacks read, so init must start each run.
 */
package com.norrerix.payrealization.ui.healthy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norrerix.payrealization.data.bean.HealthyUpdateBean;
import com.norrerix.payrealization.data.bean.SportDataReqBean;
import com.norrerix.payrealization.data.bean.UnUploadDaysBean;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.healthy.interfaces.HealthyBaseInterface;
import com.norrerix.payrealization.ui.healthy.model.HealthyModel;
import com.norrerix.payrealization.util.DateUtil;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthyPresenter implements HealthyModel.IHealthyModel {
    private HealthyModel healthyModel;
    private HealthyBaseInterface.IHealthView iHealthView;
    /**
     * Both counts start at 7 and init resets them to 7; setReadHealthyResult treats both differing
     * from 7 as the case for requesting sport records.
     */
    private int sportDays = 7;
    private int sleepDays = 7;
    private Context context;
    /**
     * True only when the stored sport and sleep lists are both non-null and non-empty; it picks
     * the branch in init, setGetDaysOfUnUploadResult and setReadHealthyResult.
     */
    private boolean isHaveData = false;

    public HealthyPresenter(Context context, HealthyBaseInterface.IHealthView iHealthView) {
        this.iHealthView = iHealthView;
        this.context = context;
        healthyModel = new HealthyModel(context);
        healthyModel.setiHealthyModel(this);
    }

    public void init() {
        sportDays = 7;
        sleepDays = 7;
        isHaveData = false;
        // When this returns true, nothing is read and no loading dialog is shown, though the
        // fields above were already reset.
        if (BraceletEntrance.paPaAbnormalJudgment(context)) return;
        if (DBUtil.getSportDataList() != null && DBUtil.getSportDataList().size() != 0 && DBUtil.getSleepDataList() != null && DBUtil.getSleepDataList().size() != 0)
            isHaveData = true;
        else
            isHaveData = false;
        Log.d("Magic", "isHaveData=" + isHaveData);
        if (isHaveData)  //有数据
            healthyModel.readHealthyData(isHaveData);
        else {
            setShowLoading();
            healthyModel.getDaysOfUnUpload();
        }
    }

    @Override
    public void setShowLoading() {
        iHealthView.showHealthyLoading("正在读取数据，请稍候");
    }

    @Override
    public void setGetDaysOfUnUploadResult(boolean isOK, UnUploadDaysBean data, String msg) {
        // Dismissed on success and failure alike; on failure the counts stay as init set them and
        // only the toast follows.
        iHealthView.dismissHealthyLoading();
        if (isOK) {
            sportDays = data.sportDays;
            sleepDays = data.sleepDays;
            Log.d("Magic", "getDaysOfUnUpload sportDays=" + sportDays);
            Log.d("Magic", "getDaysOfUnUpload sleepDays=" + sleepDays);
            if (isHaveData) {//有数据
                HealthyUpdateBean healthyUpdateBean = new HealthyUpdateBean();
                healthyUpdateBean.setDeviceMaker(BraceletEntrance.bluetoothDeviceContent.getName());
                healthyUpdateBean.setDeviceCode(BraceletEntrance.bluetoothDeviceContent.getMac());
                healthyModel.uploadDataByDate(healthyUpdateBean, sportDays, sleepDays);
            } else {//无数据
                // Without stored data, the counts just fetched decide in setReadHealthyResult
                // whether to request records or upload.
                healthyModel.readHealthyData(isHaveData);
            }
        } else {
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void setUploadHealthDataResult(String msg) {
        iHealthView.dismissHealthyLoading();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void setSportRecordsResult(boolean isOK, List<SportDataReqBean> data, String msg) {
        if (isOK) {
            // Each response entry becomes a SportDataDB with steps, distance and calories stored
            // as strings, keeping list order so index i matches in the next loop.
            List<SportDataDB> records = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SportDataDB sportDataDB = new SportDataDB();
                sportDataDB.deviceMaker = data.get(i).deviceMaker;
                sportDataDB.deviceCode = data.get(i).deviceCode;
                sportDataDB.statDate = data.get(i).statDate;
                sportDataDB.steps = String.valueOf(data.get(i).steps);
                sportDataDB.distance = String.valueOf(data.get(i).distance);
                sportDataDB.calories = String.valueOf(data.get(i).calories);
                sportDataDB.detail = data.get(i).detail;
                records.add(sportDataDB);
            }

            for (int i = 0; i < data.size(); i++) {
                SportDataDB sportDataDB = records.get(i);
                // Entries with an empty statDate are skipped, so they get no time and are never
                // written to the database.
                if (!TextUtils.isEmpty(data.get(i).statDate)) {
                    sportDataDB.time = String.valueOf(DateUtil.getDateToString(data.get(i).statDate, DateUtil.JUST_DATE_HAVE_CONNECTOR));
                    DBUtil.updateSportData(sportDataDB);
                }
            }
            // The view gets the whole stored sport list read back from the database, not only the
            // records just received.
            iHealthView.sportData(DBUtil.getSportDataList());
        } else
            ToastUtil.showShortToast(msg);
    }

    @Override
    public void setReadHealthyResult(List<SportDataDB> sportData, List<SleepDataDB> sleepData) {
        iHealthView.dismissHealthyLoading();
        if (isHaveData) {//有数据
            iHealthView.sportData(sportData);
            iHealthView.sleepData(sleepData);
            // After stored data is shown, the counts are fetched and their callback then uploads.
            healthyModel.getDaysOfUnUpload();
        } else {//无数据
            // Records are requested only when both counts differ from 7; sportDays 3 with
            // sleepDays 7 still takes the upload branch.
            if (sportDays != 7 && sleepDays != 7) {
                healthyModel.getSportRecords();
                Log.d("Magic", "有结果，healthData");
            } else {
                iHealthView.sportData(sportData);
                iHealthView.sleepData(sleepData);
                HealthyUpdateBean healthyUpdateBean = new HealthyUpdateBean();
                healthyUpdateBean.setDeviceMaker(BraceletEntrance.bluetoothDeviceContent.getName());
                healthyUpdateBean.setDeviceCode(BraceletEntrance.bluetoothDeviceContent.getMac());
                healthyModel.uploadDataByDate(healthyUpdateBean, sportDays, sleepDays);
            }
        }
    }
}
