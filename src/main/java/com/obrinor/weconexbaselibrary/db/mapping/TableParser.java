/*
 * Turns an entity class into a TableInfo holding its table name, taken from @DbTable, and its
 * column names. Columns pass the same filter as in EntityFieldReader.collectColumns: declared
 * fields with @DbColumn that pass ColumnBinder.isBindableType. Unlike collectColumns, this works
 * from the class alone, without an instance.
 */
package com.obrinor.weconexbaselibrary.db.mapping;

import com.obrinor.weconexbaselibrary.db.annotion.DbColumn;
import com.obrinor.weconexbaselibrary.db.annotion.DbTable;
import com.obrinor.weconexbaselibrary.db.entity.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类表格信息解析
 */
public class TableParser {

    /**
     * 获得所有数据库需要的字段
     */
    private static List<String> getColumnNames(Class cls) {
        // Only names are stored; DefaultDatabaseOperator later uses them to find each public field
        // again with getField when filling query results.
        List<String> columnNames = new ArrayList<>();
        //利用反射，获取该数据库表格中所有可用字段
        Field[] fields = cls.getDeclaredFields();
        //存储表名所有列
        for (Field f : fields) {
            DbColumn columnAnnotation = f.getAnnotation(DbColumn.class);
            //该字段不为数据表的字段
            if (columnAnnotation == null) {
                continue;
            }
            String type = f.getType().getSimpleName();
            if (!ColumnBinder.isBindableType(type, f.getModifiers())) {
                continue;
            }
            columnNames.add(f.getName());
        }
        return columnNames;
    }

    /**
     * 通过实体类创建TableInfo
     *
     * @param cls 实体类字节码
     * @return TableInfo
     */
    public static TableInfo buildTableInfo(Class cls) {
        //根据@DbTable注解确定表名
        DbTable annotation = (DbTable) cls.getAnnotation(DbTable.class);
        // A class without @DbTable stops here with a NullPointerException carrying this message,
        // rather than going on to build SQL with no table name.
        if (annotation == null) {
            throw new NullPointerException("没有找到表名，无法创建数据库表，请在传入的实体类使用@DbTable注解指定表名");
        }
        TableInfo tableInfo = new TableInfo();
        //更新表名称
        tableInfo.name = annotation.tableName();
        //更新列
        tableInfo.columnNames = getColumnNames(cls);
        return tableInfo;
    }
}
