// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the entry points that
// DBUtil calls: SQLite.delete(Model.class) and SQLite.update(Model.class).
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
