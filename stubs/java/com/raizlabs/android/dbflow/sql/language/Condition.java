// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: one comparison of a
// column with a value, made by Property.eq/is/lessThan, written as "`column`=?" with the value as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Condition implements SQLCondition {
    private final String columnName;
    private final String operation;
    private final Object value;

    public Condition(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder builder) {
        builder.append(columnName).append(operation).appendValue(value);
    }
}
