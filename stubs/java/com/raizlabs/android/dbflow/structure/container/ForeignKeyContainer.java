// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the container that the
// project's generated *_Container.toForeignKeyContainer fills with a model's primary key; values are kept in
// a map by column name.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForeignKeyContainer<TModel> implements ModelContainer<TModel, Map<String, Object>> {
    private final Class<TModel> table;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public ForeignKeyContainer(Class<TModel> table) {
        this.table = table;
    }

    public void put(BaseProperty property, Object value) {
        put(property.getColumnName(), value);
    }

    @Override
    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    @Override
    public void putDefault(String columnName) {
        data.remove(columnName);
    }

    @Override
    public String getStringValue(String columnName) {
        Object value = data.get(columnName);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public long getLngValue(String columnName) {
        Object value = data.get(columnName);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public boolean getBoolValue(String columnName) {
        Object value = data.get(columnName);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof Number && ((Number) value).intValue() == 1;
    }
}
