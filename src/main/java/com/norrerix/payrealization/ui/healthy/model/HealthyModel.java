/*
 * Moves daily sport and sleep data between a connected bracelet, a local database and a server,
 * and reports every outcome through the IHealthyModel listener. readHealthyData reads daily
 * records from the bracelet on an AsyncTask and stores them through DBUtil, then hands the stored
 * lists back. uploadDataByDate later reads those same stored lists and posts a chosen number of
 * days. getDaysOfUnUpload and getSportRecords query the server for the device named by
 * BraceletEntrance.bluetoothDeviceContent. All three server calls treat a 9998 return code the
 * same way: they disconnect the bracelet, open login, then report failure.
 */
package com.norrerix.payrealization.ui.healthy.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.util.HealthyUtil;
import com.norrerix.payrealization.data.bean.HealthyUpdateBean;
import com.norrerix.payrealization.data.bean.SleepDataReqBean;
import com.norrerix.payrealization.data.bean.SportDataReqBean;
import com.norrerix.payrealization.data.bean.UnUploadDaysBean;
import com.norrerix.payrealization.data.bean.UpdateResp;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.util.DateUtil;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：健康数据页面数据层
 */
public class HealthyModel {

    /**
     * Used to restore the BLE platform and to open the login screen.
     */
    private Context      context;
    /**
     * Receives every result and the loading call. It is set only through setiHealthyModel, never
     * in the constructor.
     */
    private IHealthyModel iHealthyModel;

    public HealthyModel(Context context) {
        this.context = context;
    }

    /**
     * 从手环获取运动数据和睡眠数据
     */
    public void readHealthyData(final boolean isHaveData) {
        // The bracelet reads block, so they run in doInBackground. onPreExecute and onPostExecute
        // run on the main thread, where the listener is called.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                iHealthyModel.setShowLoading();
            }

            @Override
            protected Void doInBackground(Void... params) {
                //默认读取数据天数
                int sportDays = 6;
                int sleepDays = 6;
                //库里已有数据
                if (isHaveData) {
                    long tenLongTimeWithDay = HealthyUtil.getTenLongTimeWithDay(0);
                    // Subtracting the timestamps of offsets 0 and 1 gives one day's length in the
                    // same unit as the stored time field. Dividing a record's age by it gives
                    // whole days.
                    long dayLength = tenLongTimeWithDay - HealthyUtil.getTenLongTimeWithDay(1);
                    // If there is no stored record or its time is empty, the default count of 6
                    // stays.
                    if (DBUtil.getSportData() != null) {
                        if (!TextUtils.isEmpty(DBUtil.getSportData().time)) {
                            long lastRecordTime = Long.valueOf(DBUtil.getSportData().time);
                            // The age of the last record in days is kept within the default and
                            // clamped. A difference of 4 reads indices 0 to 4, while 0 or any
                            // negative value becomes 1, so indices 0 and 1 are always read again.
                            sportDays = (int) Math.min(sportDays, (tenLongTimeWithDay - lastRecordTime) / dayLength);
                            if (sportDays < 2) {
                                sportDays = 1;
                            }
                        }
                    }
                    if (DBUtil.getSleepData() != null) {
                        if (!TextUtils.isEmpty(DBUtil.getSleepData().time)) {
                            long lastRecordTime = Long.valueOf(DBUtil.getSleepData().time);
                            // Same clamp as for sport. If the last sleep record is 3 day-lengths
                            // old, min(6, 3) gives 3 and offsets 0 to 3 are read. An age of 9
                            // still caps at 6.
                            sleepDays = (int) Math.min(sleepDays, (tenLongTimeWithDay - lastRecordTime) / dayLength);
                            if (sleepDays < 2) {
                                sleepDays = 1;
                            }
                        }
                    }
                }
                // Each offset needs both a summary and a detail record. A null from either ends
                // the whole task, skipping the remaining sport days and every sleep day. Rows
                // already written stay in the database.
                for (int i = 0; i <= sportDays; i++) {
                    //读取运动数据
                    BleSportBean bleSportBean = BlePlatform.restore(context).getSportRecord(i);
                    if (bleSportBean == null) {
                        return null;
                    }
                    //读取运动详情数据
                    BleSportDetailBean sportDetialBean = BlePlatform.restore(context).getSportDetail(i);
                    if (sportDetialBean == null) {
                        return null;
                    }
                    SportDataDB sportDataDB = new SportDataDB();
                    // deviceInfo joins the name and MAC with no separator.
                    sportDataDB.deviceMaker = BraceletEntrance.bluetoothDeviceContent.getName();
                    sportDataDB.deviceCode = BraceletEntrance.bluetoothDeviceContent.getMac();
                    sportDataDB.deviceInfo = sportDataDB.deviceMaker + sportDataDB.deviceCode;
                    sportDataDB.time = bleSportBean.time;
                    sportDataDB.statDate = bleSportBean.statDate;
                    sportDataDB.steps = String.valueOf(bleSportBean.steps);
                    sportDataDB.distance = String.valueOf(bleSportBean.distance);
                    sportDataDB.calories = String.valueOf(bleSportBean.calories);
                    sportDataDB.detail = sportDetialBean.detailSteps;
                    // Offsets 0 and 1 are read on every run, so updateSportData is handed days it
                    // has already received before.
                    DBUtil.updateSportData(sportDataDB);
                }
                for (int i = 0; i <= sleepDays; i++) {
                    //读取睡眠数据
                    BleSleepBean bleSleepBean = BlePlatform.restore(context).getSleepRecord(i);
                    if (bleSleepBean == null) {
                        return null;
                    }
                    SleepDataDB sleepDataDB = new SleepDataDB();
                    sleepDataDB.deviceMaker = BraceletEntrance.bluetoothDeviceContent.getName();
                    sleepDataDB.deviceCode = BraceletEntrance.bluetoothDeviceContent.getMac();
                    sleepDataDB.deviceInfo = sleepDataDB.deviceMaker + sleepDataDB.deviceCode;
                    sleepDataDB.time = bleSleepBean.time;
                    sleepDataDB.statDate = bleSleepBean.statDate;
                    sleepDataDB.deepDuration = String.valueOf(bleSleepBean.deepDuration);
                    sleepDataDB.shallowDuration = String.valueOf(bleSleepBean.shallowDuration);
                    // The total is computed here as deep plus shallow rather than read from the
                    // bracelet.
                    sleepDataDB.sumSleep = String.valueOf(bleSleepBean.deepDuration + bleSleepBean.shallowDuration);
                    sleepDataDB.detail = bleSleepBean.detail;
                    DBUtil.updateSleepData(sleepDataDB);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Passes the full stored lists, not only the days just read. This still runs when
                // the background loop stopped early.
                iHealthyModel.setReadHealthyResult(DBUtil.getSportDataList(), DBUtil.getSleepDataList());
            }
        }.execute();
    }

    /**
     * 获取未上传数据的天数
     */
    public void getDaysOfUnUpload() {
        // The name and MAC sent here come from the current bracelet connection, not from stored
        // rows.
        HttpRequest.getUnuploadDays(BraceletEntrance.bluetoothDeviceContent.getName(), BraceletEntrance.bluetoothDeviceContent.getMac(), new JsonCallback<BaseResp<UnUploadDaysBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<UnUploadDaysBean>> response) {
                BaseResp resp = response.body();
                // Success needs a body, returnCode "0" and a non-null result. Every other case
                // reports false with a null bean.
                if (resp == null) {
                    iHealthyModel.setGetDaysOfUnUploadResult(false, null, "\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    // Code 9998 disconnects the bracelet if it is connected and opens login. It
                    // then falls through to report failure, using the server message when one is
                    // given.
                    if ("9998".equals(resp.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iHealthyModel.setGetDaysOfUnUploadResult(false, null, TextUtils.isEmpty(resp.msg) ? "\u83b7\u53d6\u5931\u8d25" : resp.msg);
                    return;
                }
                UnUploadDaysBean daysBean = (UnUploadDaysBean) resp.result;
                if (daysBean == null) {
                    iHealthyModel.setGetDaysOfUnUploadResult(false, null, "\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                iHealthyModel.setGetDaysOfUnUploadResult(true, daysBean, "\u83b7\u53d6\u6210\u529f");
            }

            @Override
            public void onError(Response<BaseResp<UnUploadDaysBean>> response) {
                super.onError(response);
                // Network or parse errors arrive here and report the same fixed failure text as an
                // empty body.
                iHealthyModel.setGetDaysOfUnUploadResult(false, null, "\u83b7\u53d6\u5931\u8d25");
            }
        });
    }

    /**
     * 上传数据到服务器
     *
     * @param deviceBean 当前连接的手环信息
     */
    public void uploadDataByDate(HealthyUpdateBean deviceBean, int sportDays, int sleepDays) {
        // One formatter serves both loops. Parsing a statDate and formatting it with the same
        // pattern rewrites it in yyyy-MM-dd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<SportDataReqBean> sportDataList = new ArrayList<SportDataReqBean>();
        //准备运动数据
        List<SportDataDB> listSportDB = DBUtil.getSportDataList();
        // The requested count is capped at the stored list size. Asking for 10 days with 7 rows
        // uploads indices 0 to 6, and a count of 0 or less uploads nothing from this list.
        if (sportDays >= listSportDB.size()) {
            sportDays = listSportDB.size();
        }
        for (int i = 0; i < sportDays; i++) {
            SportDataDB sportDataDB = listSportDB.get(i);
            SportDataReqBean sportData = new SportDataReqBean();
            try {
                sportData.statDate = sdf.format(sdf.parse(sportDataDB.statDate));
            } catch (ParseException e) {
            }
            // Stored values are strings, so they are turned back into integers for the request.
            sportData.steps = Integer.valueOf(sportDataDB.steps);
            sportData.distance = Integer.valueOf(sportDataDB.distance);
            sportData.calories = Integer.valueOf(sportDataDB.calories);
            sportData.detail = sportDataDB.detail;
            sportDataList.add(sportData);
        }
        List<SleepDataReqBean> sleepDataList = new ArrayList<SleepDataReqBean>();
        //准备睡眠数据
        List<SleepDataDB> listSleepDB = DBUtil.getSleepDataList();
        if (sleepDays >= listSleepDB.size()) {
            sleepDays = listSleepDB.size();
        }
        for (int i = 0; i < sleepDays; i++) {
            SleepDataDB sleepDataDB = listSleepDB.get(i);
            SleepDataReqBean sleepData = new SleepDataReqBean();
            try {
                sleepData.statDate = sdf.format(sdf.parse(sleepDataDB.statDate));
            } catch (ParseException e) {
            }
            sleepData.deepDuration = Integer.valueOf(sleepDataDB.deepDuration);
            sleepData.shallowDuration = Integer.valueOf(sleepDataDB.shallowDuration);
            //去除空格
            sleepData.detail = sleepDataDB.detail.replace(" ", "");
            sleepDataList.add(sleepData);
        }
        // Both lists go in one request, labelled with the maker and code from the given bean
        // rather than from the live connection.
        HttpRequest.uploadHealthData(deviceBean.getDeviceMaker(), deviceBean.getDeviceCode(), sportDataList, sleepDataList, new JsonCallback<BaseResp<UpdateResp>>() {
            @Override
            public void onSuccess(Response<BaseResp<UpdateResp>> response) {
                BaseResp resp = response.body();
                if (resp == null) {
                    iHealthyModel.setUploadHealthDataResult("\u4e0a\u4f20\u5931\u8d25");
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    if ("9998".equals(resp.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iHealthyModel.setUploadHealthDataResult(TextUtils.isEmpty(resp.msg) ? "\u4e0a\u4f20\u5931\u8d25" : resp.msg);
                    return;
                }
                UpdateResp updateResp = (UpdateResp) resp.result;
                // A "0" returnCode alone is not success: the result must also be present and
                // report a non-zero row count.
                if (updateResp == null || updateResp.rows == 0) {
                    iHealthyModel.setUploadHealthDataResult("\u4e0a\u4f20\u5931\u8d25");
                    return;
                }
                iHealthyModel.setUploadHealthDataResult("\u4e0a\u4f20\u6210\u529f");
            }

            @Override
            public void onError(Response<BaseResp<UpdateResp>> response) {
                super.onError(response);
                iHealthyModel.setUploadHealthDataResult("\u4e0a\u4f20\u5931\u8d25");
            }
        });
    }

    /**
     * 从服务器获取运动记录
     */
    public void getSportRecords() {
        // The start date is the day at offset 6 and the count is 7, so the window covers offsets 6
        // back to 0, matching the default bracelet read.
        HttpRequest.getSportRecords(BraceletEntrance.bluetoothDeviceContent.getName(), BraceletEntrance.bluetoothDeviceContent.getMac(), DateUtil.getDateOfTreatment(String.valueOf(HealthyUtil.getTenLongTimeWithDay(6)), DateUtil.JUST_DATE_HAVE_CONNECTOR), 7, new JsonCallback<BaseResp<List<SportDataReqBean>>>() {
            @Override
            public void onSuccess(Response<BaseResp<List<SportDataReqBean>>> response) {
                BaseResp resp = response.body();
                if (resp == null) {
                    iHealthyModel.setSportRecordsResult(false, null, "\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                if (!"0".equals(resp.returnCode)) {
                    if ("9998".equals(resp.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    // Unlike the other server calls, every failure here uses the fixed text and
                    // ignores resp.msg, including after a 9998 logout.
                    iHealthyModel.setSportRecordsResult(false, null, "\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                List<SportDataReqBean> dataList = (List<SportDataReqBean>) resp.result;
                if (dataList == null) {
                    iHealthyModel.setSportRecordsResult(false, null, "\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                // An empty list still counts as success; only a null result fails.
                iHealthyModel.setSportRecordsResult(true, dataList, "\u83b7\u53d6\u6210\u529f");
            }

            @Override
            public void onError(Response<BaseResp<List<SportDataReqBean>>> response) {
                super.onError(response);
                iHealthyModel.setSportRecordsResult(false, null, "\u83b7\u53d6\u5931\u8d25");
            }
        });
    }

    /**
     * 数据回调接口
     */
    public interface IHealthyModel {
        /**
         * Called from onPreExecute on the main thread before the bracelet is read.
         */
        void setShowLoading();

        //从手环获取运动数据和睡眠数据接口回调
        void setReadHealthyResult(List<SportDataDB> listSportDB, List<SleepDataDB> listSleepDB);

        //获取未上传数据的天数接口回调
        void setGetDaysOfUnUploadResult(boolean isSuccess, UnUploadDaysBean daysBean, String strContent);

        //上传数据到服务器回调
        void setUploadHealthDataResult(String strContent);

        //从服务器获取运动记录接口回调
        void setSportRecordsResult(boolean isSuccess, List<SportDataReqBean> dataList, String strContent);
    }

    /**
     * Must be called before any other method, since the loading call and every result go through
     * this listener.
     */
    public void setiHealthyModel(IHealthyModel iHealthyModel) {
        this.iHealthyModel = iHealthyModel;
    }
}
