// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: "UPDATE `table`",
// begun by SQLite.update(Model.class) and continued by set(conditions).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Update<T> implements Query {
    private final Class<T> table;

    public Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLCondition... conditions) {
        return new Set<>(this, table, conditions);
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        builder.append("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName());
    }
}
