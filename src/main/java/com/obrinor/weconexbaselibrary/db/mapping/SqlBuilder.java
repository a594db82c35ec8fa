/*
 * Builds and runs the SQL that keeps an entity's table in step with its class, and turns an entity
 * into an insert statement. buildInsertSql reads the columns, gets the table name from TableParser
 * and calls createTable, which in turn calls addMissingColumns. Only then does it assemble the
 * statement, so each insert first ensures that the table and all its columns exist. Every column
 * is declared varchar(64) whatever its Java type. buildQuerySql produces a parameterized select
 * for DefaultDatabaseOperator.
 */
package com.obrinor.weconexbaselibrary.db.mapping;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.weconexbaselibrary.db.entity.FieldInfo;
import com.obrinor.weconexbaselibrary.db.entity.TableInfo;

import java.util.List;

/**
 * SQL 语句构建
 */
public class SqlBuilder {

    /**
     * 自动更新表格
     *
     * @param db          可写数据库
     * @param tableInfo   待更新的表格实体类
     * @param fieldInfos 待更新的列
     */
    public static void createTable(SQLiteDatabase db, TableInfo tableInfo, List<FieldInfo> fieldInfos) {
        // Nothing is created for a null table, a null list or an entity without mapped columns,
        // since an empty column list would give the invalid statement create table T().
        if (tableInfo == null || fieldInfos == null || fieldInfos.isEmpty()) {
            return;
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("create table if not exists ");
        sqlBuilder.append(tableInfo.name);
        sqlBuilder.append("(");
        // Example: a table user with fields name (primary key) and age yields create table if not
        // exists user(name varchar(64) primary key,age varchar(64));. The last field closes the
        // statement instead of adding a comma.
        for (int i = 0; i < fieldInfos.size(); i++) {
            FieldInfo fieldInfo = fieldInfos.get(i);
            sqlBuilder.append(fieldInfo.name);
            //如果是主键，后面添加 primary key关键字
            sqlBuilder.append(" varchar(64)");
            if (fieldInfo.isPrimaryKey) {
                sqlBuilder.append(" primary key");
            }
            if (i != fieldInfos.size() - 1) {
                sqlBuilder.append(",");
            } else {
                sqlBuilder.append(");");
            }
        }
        Logger.error("DBManager", "创建表 SQL语句：" + sqlBuilder.toString());
        db.execSQL(sqlBuilder.toString());
        // create table if not exists leaves an existing table unchanged, so fields added to the
        // class later would be missing from it; this call adds them.
        addMissingColumns(db, tableInfo, fieldInfos);
    }

    /**
     * 查询不到的数据库字段自动增加
     *
     * @param db        可写数据库
     * @param tableInfo 表格信息
     * @param fields    实体类的列
     */
    public static void addMissingColumns(SQLiteDatabase db, TableInfo tableInfo, List<FieldInfo> fields) {
        StringBuilder sqlBuilder;
        //为了更方便的添加数据簇中的列，我们需要核实不同的列是否存在，不存在就插入
        String sql = "select * from " + tableInfo.name + " limit 0;";
        //遍历实体类中的属性名称，不存在就自动增加该列
        for (FieldInfo field : fields) {
            //执行查询语句，如果返回数据簇为空，我们认为列不存在，自动添加
            Cursor cursor = db.rawQuery(sql, null);
            boolean missing = cursor == null || cursor.getColumnIndex(field.name) == -1;
            if (cursor != null) {
                cursor.close();
            }
            if (missing) {
                //列不存在，自动添加表
                sqlBuilder = new StringBuilder();
                sqlBuilder.append("alter table ");
                sqlBuilder.append(tableInfo.name);
                sqlBuilder.append(" add ");
                sqlBuilder.append(field.name);
                // Added columns get the same varchar(64) type as created ones, but never the
                // primary key clause.
                sqlBuilder.append(" varchar(64);");
                Logger.error("DBManager", "插入列 SQL语句：" + sqlBuilder.toString());
                db.execSQL(sqlBuilder.toString());
            }
        }
    }

    /**
     * 构建插入数据SQL语句
     *
     * @param db    数据库实例
     * @param model 待插入对象
     * @return SQL语句
     * @throws IllegalAccessException 字段不可访问时抛出
     */
    public static String buildInsertSql(SQLiteDatabase db, Object model) throws IllegalAccessException {
        //该表格中含有效地可以插入的字段
        List<FieldInfo> fields = EntityFieldReader.collectColumns(model);
        // An entity without mapped columns yields null and creates no table; insertObject treats
        // that as nothing to insert.
        if (fields.isEmpty()) {
            return null;
        }
        //解析表格信息
        TableInfo tableInfo = TableParser.buildTableInfo(model.getClass());
        //创建表格
        SqlBuilder.createTable(db, tableInfo, fields);
        //构建insert sql 语句
        StringBuilder sqlBuilder = new StringBuilder();
        // With insert or replace, SQLite deletes an existing row with the same primary key before
        // inserting, so saving the same key twice updates the row instead of failing.
        sqlBuilder.append("insert or replace into ");
        sqlBuilder.append(tableInfo.name);
        sqlBuilder.append(" (");
        for (int i = 0; i < fields.size(); i++) {
            sqlBuilder.append(fields.get(i).name);
            if (i != fields.size() - 1) {
                sqlBuilder.append(",");
            } else {
                sqlBuilder.append(") values(");
            }
        }
        for (int i = 0; i < fields.size(); i++) {
            FieldInfo field = fields.get(i);
            sqlBuilder.append("'");
            //单引号转义，避免值中的引号破坏语句
            sqlBuilder.append(String.valueOf(field.value).replace("'", "''"));
            sqlBuilder.append("'");
            if (i != fields.size() - 1) {
                sqlBuilder.append(",");
            } else {
                sqlBuilder.append(");");
            }
        }
        Logger.error("DBManager", "添加 SQL语句：" + sqlBuilder.toString());
        return sqlBuilder.toString();
    }

    /**
     * 构建查询SQL语句
     *
     * @param tableInfo      TableInfo
     * @param selectionsArgs 查询条件
     * @return 返回查询语句
     */
    public static String buildQuerySql(TableInfo tableInfo, String... selectionsArgs) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ");
        sql.append(tableInfo.name);
        // With no arguments the whole table is selected.
        if (selectionsArgs.length == 0) {
            sql.append(";");
        } else {
            //拼接查询数据语句
            sql.append(" where ");
            // Arguments alternate column name and value, and only the names at even indexes are
            // written, each with a ? placeholder whose value the caller binds. For
            // {"userName","a","password","b"}, i=0 writes userName=? followed by and (since 0 <
            // 2), and i=2 writes password=? and stops. The result is select * from T where
            // userName=? and password=?.
            for (int i = 0; i < selectionsArgs.length; i += 2) {
                sql.append(selectionsArgs[i]);
                sql.append("=?");
                if (i < selectionsArgs.length - 2) {
                    sql.append(" and ");
                }
            }
        }
        return sql.toString();
    }
}
