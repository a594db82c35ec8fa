// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the base of the column
// properties in the project's generated *_Table classes: a column of a model class, quoted with backticks.
// getCursorKey is the ContentValues key the generated adapters use.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

public abstract class BaseProperty implements IProperty {
    private final Class<?> table;
    private final String columnName;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getCursorKey() {
        return getQuery();
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    protected Condition condition(String operation, Object value) {
        return new Condition(getQuery(), operation, value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
