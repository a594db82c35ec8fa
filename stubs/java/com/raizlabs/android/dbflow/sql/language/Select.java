// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: "SELECT <columns>"
// (all columns when none is given); from(Model.class) continues the query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select implements Query {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        builder.append("SELECT ");
        if (properties == null || properties.length == 0) {
            builder.append('*');
        }
        for (int i = 0; properties != null && i < properties.length; i++) {
            builder.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
    }
}
