// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: a typed column of the
// project's generated *_Table classes (new Property<String>(Model.class, "name")), whose eq/is/lessThan give
// the conditions of Select/Update/Delete queries with the value as a "?" parameter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {
    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(T value) {
        return condition("=", value);
    }

    public Condition is(T value) {
        return condition("=", value);
    }

    public Condition lessThan(T value) {
        return condition("<", value);
    }
}
