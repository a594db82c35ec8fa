/*
 * Calls the health backend over HTTP to fetch a range of daily sport records, ask how many days of
 * data are still unuploaded, and upload sport and sleep records. Every request starts from the one
 * builder taken from the framework in the constructor. Each response becomes a typed value through
 * an OnRespCallback subclass whose onResponse parses the JSON object. On a parse failure
 * onResponse logs the error and returns null, and OnRespCallback decides what then reaches the
 * listener.
 */
package com.norrerix.etublecore.business.health.zhihui;

import com.norrerix.etublecore.business.IGarriRa;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.OnRespCallback;
import com.norrerix.etublecore.business.RespBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solsavia.components.http.HttpHandler;
import org.solsavia.components.logger.LogUtil;
import org.solsavia.components.util.JsonUtil;

public class ZhihuiHealth implements IZhihuiHealth {
    /**
     * Passed to each OnRespCallback together with the listener and a fresh RespBean, and used once
     * to reach the framework's HTTP builder.
     */
    private IGarriRa bleInc;
    private HttpHandler.Builder builder;

    public ZhihuiHealth(
            IGarriRa bleInc
    ) {
        this.bleInc = bleInc;
        this.builder = bleInc.getFramework().gethttpBuilder();
    }

    @Override
    public void syncSportData(String deviceMaker, String deviceCode, String startDate, int days, final OnBleRespListener2<RespBean<List<SportDataReqBean>>> listener) {
        // Sends the four values as request params. days is converted to text, so 7 is sent as "7".
        builder.post("/health/getSportRecordsByStartDate")
                .params("deviceMaker", deviceMaker)
                .params("deviceCode", deviceCode)
                .params("startDate", startDate)
                .params("days", String.valueOf(days))
                .execute(new OnRespCallback<List<SportDataReqBean>, RespBean<List<SportDataReqBean>>>(bleInc, listener, new RespBean<List<SportDataReqBean>>()) {
                    @Override
                    public List<SportDataReqBean> onResponse(JSONObject jObj) {
                        try {
                            // getJSONArray throws if "records" is missing or is not an array; the
                            // catch then returns null rather than an empty list. An empty array
                            // yields an empty list.
                            JSONArray jsonArray = jObj.getJSONArray("records");
                            List<SportDataReqBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                SportDataReqBean sportDataReqBean = new SportDataReqBean();
                                sportDataReqBean.deviceMaker = (String) JsonUtil.get(jo, "deviceMaker");
                                sportDataReqBean.deviceCode = (String) JsonUtil.get(jo, "deviceCode");
                                sportDataReqBean.statDate = (String) JsonUtil.get(jo, "statDate");
                                // getInt throws when a number field is absent, so one incomplete
                                // record discards the whole result. detail is never read from the
                                // response and stays null.
                                sportDataReqBean.steps = jo.getInt("steps");
                                sportDataReqBean.distance = jo.getInt("distance");
                                sportDataReqBean.calories = jo.getInt("calories");
                                list.add(sportDataReqBean);
                            }
                            return list;
                        } catch (Exception e) {
                            LogUtil.e(e);
                            return null;
                        }
                    }
                });
    }

    @Override
    public void getUnuploadDays(String deviceMaker, String deviceCode, final OnBleRespListener2<RespBean<Map<String, Integer>>> listener) {
        builder.post("/health/getDaysOfUnuploadData")
                .params("deviceMaker", deviceMaker)
                .params("deviceCode", deviceCode)
                .execute(new OnRespCallback<Map<String, Integer>, RespBean<Map<String, Integer>>>(bleInc, listener, new RespBean<Map<String, Integer>>()) {
                    @Override
                    public Map<String, Integer> onResponse(JSONObject jObj) {
                        try {
                            // Only keys present in the response are added, so a reply with neither
                            // count gives an empty map, not null.
                            Map<String, Integer> map = new HashMap<>();
                            if (jObj.has("sleepDays")) {
                                // The cast throws ClassCastException when the value obtained is
                                // not an Integer; the catch below then turns the whole result into
                                // null.
                                map.put("sleepDays", (Integer) JsonUtil.get(jObj, "sleepDays"));
                            }
                            if (jObj.has("sportDays")) {
                                map.put("sportDays", (Integer) JsonUtil.get(jObj, "sportDays"));
                            }
                            return map;
                        } catch (Exception e) {
                            LogUtil.e(e);
                            return null;
                        }
                    }
                });
    }

    @Override
    public void uploadHealthData(String deviceMaker, String deviceCode, List<SportDataReqBean> sportDatas, List<SleepDataReqBean> sleepDatas, final OnBleRespListener2<RespBean<Integer>> listener) {
        // Builds a JSON body with deviceMaker and deviceCode at the top level only. The per-record
        // beans' own device fields are never sent.
        JSONObject jObj = new JSONObject();
        JsonUtil.put(jObj, "deviceMaker", deviceMaker);
        JsonUtil.put(jObj, "deviceCode", deviceCode);
        JSONArray sportRecords = new JSONArray();
        // A null list throws NullPointerException here, before any request is made. An empty list
        // still sends an empty sportRecords array.
        for (SportDataReqBean bean : sportDatas) {
            JSONObject jsonObj = new JSONObject();
            JsonUtil.put(jsonObj, "statDate", bean.statDate);
            JsonUtil.put(jsonObj, "steps", bean.steps);
            JsonUtil.put(jsonObj, "distance", bean.distance);
            JsonUtil.put(jsonObj, "calories", bean.calories);
            JsonUtil.put(jsonObj, "detail", bean.detail);
            sportRecords.put(jsonObj);
        }
        JsonUtil.put(jObj, "sportRecords", sportRecords);

        JSONArray sleepRecords = new JSONArray();
        // Same rules as the sport loop: a null list throws, and an empty list sends an empty
        // sleepRecords array.
        for (SleepDataReqBean bean : sleepDatas) {
            JSONObject jsonObj = new JSONObject();
            JsonUtil.put(jsonObj, "statDate", bean.statDate);
            JsonUtil.put(jsonObj, "deepDuration", bean.deepDuration);
            JsonUtil.put(jsonObj, "shallowDuration", bean.shallowDuration);
            JsonUtil.put(jsonObj, "detail", bean.detail);
            sleepRecords.put(jsonObj);
        }
        JsonUtil.put(jObj, "sleepRecords", sleepRecords);
        // Unlike the other two calls, this one posts a JSON body marked with the application/json
        // media type instead of params.
        builder.post("/health/uploadDataByDate")
                .mediaType("application/json")
                .body(jObj.toString())
                .execute(new OnRespCallback<Integer, RespBean<Integer>>(bleInc, listener, new RespBean<Integer>()) {
                    @Override
                    public Integer onResponse(JSONObject jObj) {
                        try {
                            // Returns the server's "rows" count. A value that is not an Integer
                            // throws ClassCastException, so the result is null.
                            return (Integer)JsonUtil.get(jObj, "rows");
                        } catch (Exception e) {
                            LogUtil.e(e);
                            return null;
                        }
                    }
                });
    }
}
