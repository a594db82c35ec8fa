// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the holder that the
// project's generated database definitions register their tables with (MyDataBaseEtuPayDB_Database calls
// putDatabaseForTable for each model class). GeneratedDatabaseHolder extends it.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    protected final Map<Class<?>, BaseDatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    public BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }
}
