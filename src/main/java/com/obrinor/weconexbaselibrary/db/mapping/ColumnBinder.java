/*
 * Decides which entity fields map to table columns, and copies one cursor column into one such
 * field by reflection. isBindableType is the shared filter: a field qualifies only when its simple
 * type name is one of the listed types and it is public and non-static. setFieldFromCursor then
 * reads the column whose name equals the field's name.
 */
package com.obrinor.weconexbaselibrary.db.mapping;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 字段类型判断与游标取值绑定
 */
public class ColumnBinder {

    /**
     * isBindableType:能否被绑定.
     *
     * @param typeName 字段类型的简单名称
     * @param modifier 字段修饰符
     * @return 支持的类型且为 public 非 static 字段时返回 true
     */
    public static boolean isBindableType(String typeName, int modifier) {
        // A supported type that fails the public/non-static check has no break, so it falls
        // through to default and returns false; any other type name, such as "Date" or "char",
        // goes to default directly.
        switch (typeName) {
        case "String":
        case "int":
        case "Integer":
        case "boolean":
        case "Boolean":
        case "double":
        case "Double":
        case "long":
        case "Long":
        case "float":
        case "Float":
            if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
                return true;
            }
        default:
            return false;
        }
    }

    /**
     * setFieldFromCursor:按字段类型从游标当前行读取同名列的值并写入对象字段.
     *
     * @param cursor 已定位到当前行的游标
     * @param f      待写入的字段
     * @param result 待写入的对象
     * @throws IllegalAccessException 字段不可访问时抛出
     */
    public static void setFieldFromCursor(Cursor cursor, Field f, Object result) throws IllegalAccessException {
        String type = f.getType().getSimpleName();
        // The column is looked up by the field's own name, so a field maps to a column only when
        // the two names match exactly.
        int columnIndex = cursor.getColumnIndex(f.getName());
        switch (type) {
        case "int":
        case "Integer":
            // getInt returns a primitive int; Field.set boxes or unboxes it as needed, so one
            // branch serves both int and Integer fields.
            f.set(result, cursor.getInt(columnIndex));
            break;
        case "boolean":
        case "Boolean":
            // Booleans are stored as text, so only the exact string "true" gives true, and
            // "false", "1" or a null column all give false. The insert side writes them with
            // String.valueOf, which yields "true" or "false".
            boolean tfValue = "true".equals(cursor.getString(columnIndex));
            f.set(result, tfValue);
            break;
        case "double":
        case "Double":
            f.set(result, cursor.getDouble(columnIndex));
            break;
        case "long":
        case "Long":
            f.set(result, cursor.getLong(columnIndex));
            break;
        case "String":
            f.set(result, cursor.getString(columnIndex));
            break;
        case "float":
        case "Float":
            f.set(result, cursor.getFloat(columnIndex));
            break;
        default:
            // 不变
        }
    }
}
