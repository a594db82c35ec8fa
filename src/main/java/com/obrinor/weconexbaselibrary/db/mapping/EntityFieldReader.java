/*
 * Reads an entity instance by reflection into FieldInfo records holding column name, current
 * value, type name and primary-key flag. It considers only fields declared directly on the runtime
 * class, because getDeclaredFields skips inherited ones. Each field must also carry @DbColumn and
 * pass ColumnBinder.isBindableType. collectColumns returns all such fields for table creation and
 * insert statements; findPrimaryKey returns the first one marked as primary key.
 */
package com.obrinor.weconexbaselibrary.db.mapping;

import com.obrinor.weconexbaselibrary.db.annotion.DbColumn;
import com.obrinor.weconexbaselibrary.db.entity.FieldInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 字段反射读取
 */
public class EntityFieldReader {

    /**
     * 查找主键字段，在实体类不为空的情况下，可能返回null
     *
     * @param model 实体类实例
     * @return 返回实体类主键，在实体类不为空的情况下，可能返回null
     * @throws IllegalAccessException 字段不可访问时抛出
     */
    public static FieldInfo findPrimaryKey(Object model) throws IllegalAccessException {
        // The Java specification does not fix the order of declared fields, so if several fields
        // are marked as primary key, which one is returned is not defined.
        Field[] fields = model.getClass().getDeclaredFields();
        for (Field f : fields) {
            //主键
            DbColumn columnAnnotation = f.getAnnotation(DbColumn.class);
            //该字段不为数据表的主键字段
            if (columnAnnotation == null || !columnAnnotation.isPrimaryKey()) {
                continue;
            }
            String type = f.getType().getSimpleName();
            // A primary-key field of an unsupported type, or one that is not public, is skipped
            // rather than returned, so the method can return null even when a key is annotated.
            if (!ColumnBinder.isBindableType(type, f.getModifiers())) {
                continue;
            }
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.name = f.getName();
            // The value is a snapshot taken now; later changes to the model do not reach this
            // FieldInfo.
            fieldInfo.value = f.get(model);
            fieldInfo.type = type;
            // This is always true here, because the loop skips every field whose annotation does
            // not mark a primary key.
            fieldInfo.isPrimaryKey = columnAnnotation.isPrimaryKey();
            return fieldInfo;
        }
        return null;
    }

    /**
     * 解析该实体类中的字段
     *
     * @param model 数据库实体类
     * @return 返回包含有表格字段的集合
     * @throws IllegalAccessException 字段不可访问时抛出
     */
    public static List<FieldInfo> collectColumns(Object model) throws IllegalAccessException {
        // Fields are kept in declared order. SqlBuilder builds both the column list and the values
        // list of an insert from this one list, so the two stay aligned.
        List<FieldInfo> columnFields = new ArrayList<>();
        //实体类
        Class cls = model.getClass();
        //获取所有字段
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            //该字段没有@DbColumn注解表示该字段不作为数据库字段
            DbColumn columnAnnotation = f.getAnnotation(DbColumn.class);
            if (columnAnnotation == null) {
                continue;
            }
            String type = f.getType().getSimpleName();
            if (!ColumnBinder.isBindableType(type, f.getModifiers())) {
                continue;
            }
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.name = f.getName();
            // Primitive values come back boxed; for example, an int 3 becomes Integer 3, which
            // SqlBuilder later writes as the text '3'.
            fieldInfo.value = f.get(model);
            fieldInfo.type = type;
            fieldInfo.isPrimaryKey = columnAnnotation.isPrimaryKey();
            columnFields.add(fieldInfo);
        }
        return columnFields;
    }
}
