/*
 * Runnable that maps a city name to a weather id through city_table and then fetches the weather
 * for that id on the worker thread it runs on. When no row matches, WeatherClient.defaultWeatherId
 * is used. The lookup and the blocking network call both stay off the caller's thread because
 * fetchWeather starts this task on a new Thread.
 */
package com.weltemex.citizencard.weather;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.db.DBHelper;
import com.weltemex.citizencard.db.DBManager;

class CityWeatherTask implements Runnable {
    private final String cityName;

    CityWeatherTask(String name){
        cityName = name;
    }

    public void lookupAndLoad() {
        DBHelper dbhelper=new DBHelper(WelteMexApplication.applicationContext);
		DBManager dbManager=new DBManager(WelteMexApplication.applicationContext);
		dbManager.openDatabase();
		String loc_id=WeatherClient.defaultWeatherId;
		String sql="select * from city_table where CITY =?;";
		
		SQLiteDatabase db=dbhelper.getReadableDatabase();
		// The name is bound as an argument; String.valueOf turns a null name into the literal
		// "null", which then simply matches no row.
		Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(cityName)});
		if(cursor!=null){
			try{
				// With no matching row, moveToFirst returns false and getString throws
				// CursorIndexOutOfBoundsException; the empty catch leaves loc_id at its default.
				cursor.moveToFirst();
				loc_id=cursor.getString(cursor.getColumnIndex("WEATHER_ID"));
			}catch (CursorIndexOutOfBoundsException e){
				
			}
			
		}
		cursor.close();
		dbhelper.close();
		// Concatenating with "" turns a null WEATHER_ID column value into the string "null".
		WeatherClient.loadWeather(""+loc_id);
    }

    public void run() {
        lookupAndLoad();
    }
}
