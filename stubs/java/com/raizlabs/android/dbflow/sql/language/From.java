// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: "... FROM `table`"
// after a Select or Delete; where(...) and orderBy(...) continue it.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class From<T> implements WhereBase<T> {
    private final Query queryBase;
    private final Class<T> table;

    From(Query queryBase, Class<T> table) {
        this.queryBase = queryBase;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        queryBase.appendQuery(builder);
        builder.append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
    }
}
