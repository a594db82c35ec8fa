// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: "DELETE", begun by
// SQLite.delete(Model.class); the rows go when the query's execute() runs.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Delete implements Query {
    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        builder.append("DELETE");
    }
}
