/*
 * Runtime field annotation marking a column; isPrimaryKey defaults to false, so a field is an
 * ordinary column unless set.
 */
package com.obrinor.weconexbaselibrary.db.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记作为数据库列的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {
    boolean isPrimaryKey() default false;
}
