/*
 * Keeps a single shared manager that owns the app's SQLiteOpenHelper and the DbRepository used for
 * data access. init must run before getOpenHelper, because creating the helper reads the stored
 * application context. After close, getOpenHelper builds a new helper.
 */
package com.obrinor.weconexbaselibrary.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.weconexbaselibrary.db.operator.DefaultDatabaseOperator;

public class DbManager {

    public static final String TAG = "DBManager";
    /**
     * Null until getRepository or setRepository runs; if it is set to null, the next getRepository
     * builds a fresh DefaultDatabaseOperator.
     */
    private DbRepository repository;

    /**
     * 数据库Helper
     */
    private SQLiteOpenHelper openHelper;

    private Context appContext;

    private static DbManager instance;

    private DbManager() {
    }

    public void init(Application context) {
        this.appContext = context.getApplicationContext();
        openDatabase();
    }

    private void openDatabase() {
        long start = System.currentTimeMillis();

        // Version 1 with a null cursor factory; building the helper does not yet open the database
        // file.
        openHelper = new DbOpenHelper(appContext, null, 1);
        Logger.error(TAG, "SQLiteOpenHelper初始  运行时间：" + (System.currentTimeMillis() - start) + "ms");
    }

    public static DbManager getInstance() {
        if (null == instance) {
            instance = new DbManager();
        }
        return instance;
    }

    public SQLiteOpenHelper getOpenHelper() {
        if (openHelper == null) {
            openDatabase();
        }
        return openHelper;
    }

    public void close() {
        if (openHelper != null) {
            openHelper.close();
            // Cleared so the next getOpenHelper builds a new helper rather than returning the
            // closed one.
            openHelper = null;
            Logger.error(TAG, "SQLiteOpenHelper 关闭");
        }
        Logger.error(TAG, "DBManager 关闭");
    }

    /**
     * 获取数据库操作代理
     *
     * @return 数据库操作实例
     */
    public DbRepository getRepository() {
        if (repository == null) {
            repository = new DefaultDatabaseOperator();
        }

        return repository;
    }

    /**
     * 更换数据库操作代理类型
     *
     * @param repository 指定的实现DbRepository接口的实现类实例
     */
    public void setRepository(DbRepository repository) {
        this.repository = repository;
    }
}
