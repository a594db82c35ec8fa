// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: quoteIfNeeded, which the
// project's generated *_Table classes call on column names; the instance collects the SQL text of a query
// built with Select/Update/Delete and its values, each written as a "?" with the value kept as an argument.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static String quoteIfNeeded(String name) {
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }

    public QueryBuilder append(Object text) {
        query.append(text);
        return this;
    }

    /**
     * Appends a value as a "?" parameter; a null value is written as NULL (in SQL "= NULL" matches no row).
     * A boolean is stored as 1 or 0, as the generated adapters do.
     */
    public QueryBuilder appendValue(Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value instanceof Boolean ? (Long) (((Boolean) value) ? 1L : 0L) : value);
        }
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    public String[] getStringArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
