/*
 * Runs on a worker thread. It looks up the weather id for a city name in the local city_table,
 * then calls WeatherApi.requestWeather with that id, which sends the request and posts the result.
 */
package com.weltemex.citizencard.network;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.db.DBHelper;
import com.weltemex.citizencard.db.DBManager;

/**
 * 根据城市名查出天气id，再请求天气json
 */
class WeatherQueryTask implements Runnable{
    private final String cityName;

    WeatherQueryTask(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void run() {
        DBHelper dbHelper = new DBHelper(WelteMexApplication.applicationContext);
        DBManager manager = new DBManager(WelteMexApplication.applicationContext);
        manager.openDatabase();

        // Starts as the default id, so a city missing from the table still produces a request.
        String weatherId = WeatherApi.defaultWeatherId;
        String sql = "select * from city_table where CITY = ?;";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(cityName)});
        try {
            if (cursor != null) {
                // With no matching row, getString throws CursorIndexOutOfBoundsException, which is
                // caught below. Only the first matching row is used.
                cursor.moveToFirst();
                weatherId = cursor.getString(cursor.getColumnIndex("WEATHER_ID"));
            }
        } catch (CursorIndexOutOfBoundsException e) {
            // 表里没有该城市时沿用默认的天气id
        }

        cursor.close();
        dbHelper.close();

        // The + "" turns a null WEATHER_ID into the text "null".
        WeatherApi.requestWeather(weatherId + "");
    }
}
