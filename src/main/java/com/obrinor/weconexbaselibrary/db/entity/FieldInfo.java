/*
 * Plain mutable holder with public fields and no checks.
 */
package com.obrinor.weconexbaselibrary.db.entity;

/**
 * 实体字段信息：字段名、当前值、类型简名、是否主键
 */
public class FieldInfo {
    public String name;
    public Object value;
    public String type;
    public boolean isPrimaryKey;
}
