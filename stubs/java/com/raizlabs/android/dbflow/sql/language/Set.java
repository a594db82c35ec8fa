// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the SET part of an
// update ("SET `a`=?,`b`=?"), each assignment a column eq(value) condition; where(...) continues it.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Set<T> implements WhereBase<T> {
    private final Update<T> update;
    private final Class<T> table;
    private final SQLCondition[] assignments;

    Set(Update<T> update, Class<T> table, SQLCondition... assignments) {
        this.update = update;
        this.table = table;
        this.assignments = assignments;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        update.appendQuery(builder);
        builder.append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            assignments[i].appendConditionToQuery(builder);
        }
    }
}
