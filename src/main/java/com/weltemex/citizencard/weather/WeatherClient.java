/*
 * Static weather fetcher. A request method stores callback and tag in static fields and starts a
 * CityWeatherTask thread that resolves the weather id and calls loadWeather. loadWeather performs
 * a blocking GET and posts the outcome to WeatherHandler, which invokes the stored callback. Since
 * callback and tag are single static fields, a new request replaces them before an earlier
 * response is delivered, and that response reaches the newer callback.
 */
package com.weltemex.citizencard.weather;

import android.os.Handler;
import android.os.Message;

import com.weltemex.citizencard.network.StringCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherClient {
	
    private static String defaultCity="";
	static String defaultWeatherId="";
	private static String apiKey="";
	static StringCallback callback;
	static Object tag;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first loads this
	 * class and throws if that thread has no looper, so the class must first be used from the main
	 * thread.
	 */
	private static Handler handler = new WeatherHandler();
	
	
	// 加载默认城市的天气信息 
	public static void requestWeather(Object tag, StringCallback callback) {
		WeatherClient.callback = callback;
		WeatherClient.tag=tag;
		fetchWeather(defaultCity);
	}


	// 加载指定城市的天气信息
	public static void requestWeatherById(Object tag, String weatherId, StringCallback callback) {
		WeatherClient.callback = callback;
		WeatherClient.tag=tag;
		fetchWeather(weatherId);
	}

	public static void fetchWeather(String name) {
		new Thread(new CityWeatherTask(name)).start();
	}

	/**
	 * Runs on the worker thread and blocks until the whole body is read; each line is followed by
	 * "\r\n", so a successful result always ends with that pair.
	 */
	static void loadWeather(String loc_id) {
		BufferedReader reader = null;
		String result = null;
		StringBuffer sbf = new StringBuffer();
		String httpUrl = com.obrinor.sdk.net.YTHttpUrl.at("http://apis.baidu.com/heweather/weather/free");
		// loc_id is appended without URL encoding, so an id "abc" gives the query "cityid=abc".
		String httpArg = "cityid=" + loc_id;
		httpUrl = httpUrl + "?" + httpArg;

		try {
			URL url = new URL(httpUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// 填入apikey到HTTP header
			connection.setRequestProperty("apikey", apiKey);
			connection.connect();
			InputStream is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String strRead = null;
			while ((strRead = reader.readLine()) != null) {
				sbf.append(strRead);
				sbf.append("\r\n");
			}
			reader.close();
			result = sbf.toString();
		} catch (Exception e) {
			// Any failure, including an HTTP error status that makes getInputStream throw, is
			// reported as what 1 with an empty string.
			postResult(1,"");
			return;
		}
		postResult(0,result);

	}

	/**
	 * Codes 0 (success) and 1 (failure) must match the cases in WeatherHandler; other values are
	 * ignored there.
	 */
	private static void postResult(int what, String s) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = s;
		handler.sendMessage(msg);
	}

	

	
}
