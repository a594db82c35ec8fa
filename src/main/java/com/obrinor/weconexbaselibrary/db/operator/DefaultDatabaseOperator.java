/*
 * Implements DbRepository on top of the mapping classes. Saving turns each entity into an insert
 * or replace statement. Querying builds a select, binds the values and fills new entity instances
 * from the cursor. Both paths take database handles from DbManager's open helper for one call and
 * close them in finally. Both also create the table, so querying a class that was never saved
 * still finds it. Reflection failures are logged; the caller then gets null from a query and
 * nothing from save.
 */
package com.obrinor.weconexbaselibrary.db.operator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.weconexbaselibrary.db.DbManager;
import com.obrinor.weconexbaselibrary.db.DbRepository;
import com.obrinor.weconexbaselibrary.db.entity.FieldInfo;
import com.obrinor.weconexbaselibrary.db.entity.TableInfo;
import com.obrinor.weconexbaselibrary.db.mapping.ColumnBinder;
import com.obrinor.weconexbaselibrary.db.mapping.EntityFieldReader;
import com.obrinor.weconexbaselibrary.db.mapping.SqlBuilder;
import com.obrinor.weconexbaselibrary.db.mapping.TableParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作默认实现类
 */
public class DefaultDatabaseOperator implements DbRepository {

    /**
     * Log Tag
     */
    private final static String TAG = "DefaultDataBaseOperator";

    /**
     * 数据库查询单个实体类，如果查询到多条记录，只返回第一条
     *
     * @param cls           查询数据库实体 字节码
     * @param selectionArgs 查询条件，格式如：{"userName","值","password","123456"}
     * @param <T>           查询泛型
     * @return 查询到的实体类对象
     */
    @Override
    public <T> T queryOne(Class<T> cls, String... selectionArgs) {
        // Every matching row is still read and mapped, but only the first is returned; null covers
        // both no match and a failed query.
        List<T> listData = this.queryList(cls, selectionArgs);
        if (null != listData && !listData.isEmpty()) {
            return listData.get(0);
        }
        return null;
    }

    /**
     * 数据库查询多个实体类
     *
     * @param cls           查询数据库实体 字节码
     * @param selectionArgs 查询条件，格式如：{"userName","值","password","123456"}
     * @param <T>           查询泛型
     * @return 查询到的实体类集合
     */
    @Override
    public <T> List<T> queryList(Class<T> cls, String... selectionArgs) {
        //判断查询条件是否合法
        if (selectionArgs.length % 2 != 0) {
            // An odd count would leave a column name without a value, so the query is refused with
            // null before any database handle is opened.
            return null;
        }
        long beginTime = System.currentTimeMillis();
        SQLiteDatabase db = DbManager.getInstance().getOpenHelper().getReadableDatabase();
        // A writable handle is also needed because the table may be created or altered before
        // reading.
        SQLiteDatabase dbWrite = DbManager.getInstance().getOpenHelper().getWritableDatabase();
        Cursor cursor = null;
        try {
            //解析实体类生成的表格
            TableInfo tableInfo = TableParser.buildTableInfo(cls);
            String[] conditionArgs = null;
            //生成对应的查询条件
            if (selectionArgs.length != 0) {
                // Values sit at the odd indexes: for {"userName","a","password","b"},
                // conditionArgs becomes {"a","b"}, in the same order as the ? placeholders from
                // buildQuerySql.
                conditionArgs = new String[selectionArgs.length / 2];
                int length = conditionArgs.length;
                //生成查询条件参数
                for (int i = 0; i < length; i++) {
                    conditionArgs[i] = selectionArgs[i * 2 + 1];
                }
            }
            String sql = SqlBuilder.buildQuerySql(tableInfo, selectionArgs);
            Logger.error(TAG, "查询SQL语句：" + sql);
            //获取对应实体类的字节码
            T t = cls.newInstance();
            // The throwaway instance is needed because collectColumns reads field values from an
            // object. Creating it requires cls to have an accessible no-argument constructor;
            // otherwise InstantiationException or IllegalAccessException ends the query with null.
            Class resultClass = t.getClass();
            //解析出该实体类中含有@DbColumn注解的字段名称
            List<FieldInfo> fieldInfos = EntityFieldReader.collectColumns(t);
            //创建表
            if (!fieldInfos.isEmpty()) {
                // The table is created, or its missing columns added, before the select, so a
                // query on a never-saved entity returns an empty list instead of hitting a missing
                // table.
                SqlBuilder.createTable(dbWrite, tableInfo, fieldInfos);
            }
            // conditionArgs is null when there are no conditions, which matches the select built
            // without a where clause.
            cursor = db.rawQuery(sql, conditionArgs);
            List<T> listResult = new ArrayList<>();
            // Each row becomes a fresh instance. Fields are filled by name rather than by cursor
            // position, and result columns not listed in tableInfo.columnNames are ignored.
            while (cursor.moveToNext()) {
                //每一行生成一个实体对象
                T result = (T) resultClass.newInstance();
                // getField finds only public fields; every name here qualifies, because
                // getColumnNames kept only public non-static fields declared on this class.
                for (String tcn : tableInfo.columnNames) {
                    //获取与当前列同名的字段
                    Field field = resultClass.getField(tcn);
                    //从游标读取该列的值并写入字段
                    ColumnBinder.setFieldFromCursor(cursor, field, result);
                }
                //取得所有数据
                listResult.add(result);
            }
            // The finally block still runs after this return, closing the cursor and both handles
            // and logging the time.
            return listResult;
        } catch (IllegalAccessException e) {
            // Each reflection failure is logged, and after finally runs, control falls through to
            // return null.
            Logger.error(TAG, e.getMessage());
        } catch (InstantiationException e) {
            Logger.error(TAG, e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Both handles are closed when the query ends, whether it returned or failed, so the
            // next call opens them again through the open helper.
            db.close();
            dbWrite.close();
            long endTime = System.currentTimeMillis();
            Logger.error(TAG, "查询  " + "运行时间：" + (endTime - beginTime) + "ms");
        }
        return null;
    }

    /**
     * 保存实体类
     *
     * @param obj 实体类对象
     */
    @Override
    public void save(Object obj) {
        long beginTime = System.currentTimeMillis();
        SQLiteDatabase db = DbManager.getInstance().getOpenHelper().getWritableDatabase();
        try {
            // A List argument is treated as a batch: each element is inserted separately on the
            // same handle. Elements may be of different entity classes, since each insert parses
            // its own class.
            if (obj instanceof List) {
                List<Object> data = (List<Object>) obj;
                for (Object object : data) {
                    this.insertObject(db, object);
                }
            } else {
                this.insertObject(db, obj);
            }
        } catch (IllegalAccessException e) {
            // An IllegalAccessException leaves the loop, so list elements after the failing one
            // are not saved, while inserts already executed stay written.
            Logger.error(TAG, e.getMessage());
        } finally {
            db.close();
            long endTime = System.currentTimeMillis();
            Logger.error(TAG, "添加  " + "运行时间：" + (endTime - beginTime) + "ms");
        }
    }

    /**
     * 添加对象
     *
     * @param db  可写数据库
     * @param obj 待添加的实体类对象
     * @throws IllegalAccessException 字段不可访问时抛出
     */
    private void insertObject(SQLiteDatabase db, Object obj) throws IllegalAccessException {
        String sql = SqlBuilder.buildInsertSql(db, obj);
        // buildInsertSql returns null for an entity without mapped columns, and TextUtils.isEmpty
        // treats null as empty, so such objects are skipped silently.
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }
}
