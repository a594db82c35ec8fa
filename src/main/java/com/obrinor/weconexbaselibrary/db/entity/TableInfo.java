/*
 * Plain holder pairing a table name with its list of column names.
 */
package com.obrinor.weconexbaselibrary.db.entity;

import java.util.List;

/**
 * 表信息：表名与列名
 */
public class TableInfo {
    public String name;
    public List<String> columnNames;
}
