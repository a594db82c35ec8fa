/*
 * The empty onCreate and onUpgrade create and change nothing, so the copied file must already
 * contain city_table before any query.
 */
package com.weltemex.citizencard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市库（表 city_table(CITY, WEATHER_ID)）。库文件由 DBManager.openDatabase 从 res/raw 拷入，
 * 这里只负责打开。
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * DBManager copies to getDatabasePath of this same name, so both classes reach one file.
     */
    public static final String DB_NAME = "weltemex_citychina.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
