/*
 * Fetches weather text over HTTP on a background thread and delivers it back through a Handler.
 * fetchWeather and fetchDefaultWeather store the callback and tag in static fields, then start a
 * WeatherQueryTask. That task looks up the given string as a city name to find a weather id, then
 * calls requestWeather. requestWeather performs the blocking GET and posts the result, or a
 * failure, to WeatherResultHandler, which reads the same static fields. Because the callback and
 * tag are shared, a second fetch started before the first finishes replaces them, and both results
 * go to the newest callback.
 */
package com.weltemex.citizencard.network;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 天气api中的相关函数
 */
public class WeatherApi {
    private static String defaultCityId = "";
    /**
     * Package-visible so WeatherQueryTask can fall back to it when the city lookup finds no row.
     */
    static String defaultWeatherId = "";
    /**
     * Sent as the apikey request header on every weather request.
     */
    private static String apiKey = "";

    // 回调函数
    static StringCallback callback;
    // 一个具体的与调用函数相关联的传入参数
    static Object callbackTag;

    ////////////////////////////////////////////////////////////////////////////
    // 与handler相关的变量
    ////////////////////////////////////////////////////////////////////////////
    private static Handler resultHandler = new WeatherResultHandler();

    /**
     * Builds a new Message for each result: what 0 carries the response text, and what 1 carries
     * an empty string for failure.
     */
    private static void sendResult(int what, String object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        resultHandler.sendMessage(message);
    }

    ////////////////////////////////////////////////////////////////////////////
    // 获取天气的api
    ////////////////////////////////////////////////////////////////////////////
    public static void fetchDefaultWeather(Object tag, StringCallback callback) {
        // Overwrites any callback and tag still stored from an earlier fetch.
        WeatherApi.callback = callback;
        callbackTag = tag;
        fetchWeatherAsync(defaultCityId);
    }

    public static void fetchWeather(Object tag, String weatherId, StringCallback callback) {
        WeatherApi.callback = callback;
        callbackTag = tag;
        fetchWeatherAsync(weatherId);
    }

    /**
     * Returns at once; all database and network work runs on a new thread started for each call.
     */
    public static void fetchWeatherAsync(String weatherId) {
        // 放入另一个线程中执行
        new Thread(new WeatherQueryTask(weatherId)).start();
    }

    ////////////////////////////////////////////////////////////////////////////
    // 响应天气的api
    ////////////////////////////////////////////////////////////////////////////
    static void requestWeather(String weatherId) {
        // The base address is passed through YTHttpUrl.at before the query is added.
        String httpUrl = com.obrinor.sdk.net.YTHttpUrl.at("http://apis.baidu.com/heweather/weather/free");
        String httpArg = "";
        httpArg += "cityid=";
        httpArg += weatherId;

        // The id is appended by plain concatenation without URL encoding, e.g. id 123 gives
        // "...?cityid=123".
        httpUrl += "?";
        httpUrl += httpArg;

        BufferedReader reader = null;
        String result = null;
        StringBuffer sbf = new StringBuffer();

        try {
            URL url = new URL(httpUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("apikey",  apiKey);
            connection.connect();
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                // Every line is rejoined with "\r\n", so the result ends with one even if the body
                // did not.
                sbf.append("\r\n");
            }
            reader.close();
            result = sbf.toString();
        } catch (Exception e) {
            // Any failure, including an error status that makes getInputStream throw, sends code 1
            // and returns before the success message.
            sendResult(1, "");
            return;
        }

        sendResult(0, result);
    }
}
