// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the base of the
// project's generated MyDataBaseEtuPayDB_Database, which fills models, modelTableNames, modelAdapters and
// modelContainerAdapters and hands internalHelperListener to its FlowSQLiteOpenHelper. The listener creates
// every table from its adapter's creation query, so rows live in a real Android SQLite database.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseDefinition {
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    protected final DatabaseHelperListener internalHelperListener = new DatabaseHelperListener() {
        @Override
        public void onOpen(SQLiteDatabase database) {
            if (isForeignKeysSupported()) {
                database.execSQL("PRAGMA foreign_keys=ON;");
            }
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            createTables(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // The creation queries use IF NOT EXISTS, so this only adds tables that are missing.
            createTables(database);
        }
    };

    private OpenHelper openHelper;

    public abstract String getDatabaseName();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract int getDatabaseVersion();

    public abstract OpenHelper createHelper();

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = createHelper();
        }
        return openHelper.getDatabase();
    }

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    private void createTables(SQLiteDatabase database) {
        database.beginTransaction();
        try {
            for (ModelAdapter adapter : modelAdapters.values()) {
                database.execSQL(adapter.getCreationQuery());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
