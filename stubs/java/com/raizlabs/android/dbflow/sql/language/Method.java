// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the SQL function
// Method.count(), which the project's generated adapters select in their exists() checks: COUNT(*) when no
// column is given.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String name;
    private final IProperty[] properties;

    private Method(String name, IProperty... properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(name).append('(');
        if (properties == null || properties.length == 0) {
            query.append('*');
        }
        for (int i = 0; properties != null && i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return query.append(')').toString();
    }
}
