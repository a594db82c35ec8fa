// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: a long column of the
// project's generated *_Table classes (new LongProperty(Model.class, "saveTime")).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(long value) {
        return condition("=", value);
    }

    public Condition lessThan(long value) {
        return condition("<", value);
    }
}
