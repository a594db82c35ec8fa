// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: a model's values
// held by column name, as the project's generated *_Container classes read and fill them.
package com.raizlabs.android.dbflow.structure.container;

public interface ModelContainer<TModel, DataClass> {
    String getStringValue(String columnName);

    long getLngValue(String columnName);

    boolean getBoolValue(String columnName);

    void put(String columnName, Object value);

    /** Clears the column, so that the getters give their default (null, 0, false). */
    void putDefault(String columnName);
}
