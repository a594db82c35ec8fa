// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the open helper that
// the project's generated MyDataBaseEtuPayDB_Database creates; an android.database.sqlite.SQLiteOpenHelper on
// the file "<database name>.db" (in memory when the definition says so) at the definition's version.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final DatabaseHelperListener listener;

    public FlowSQLiteOpenHelper(BaseDatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(),
                databaseDefinition.isInMemory() ? null : databaseDefinition.getDatabaseName() + ".db",
                null, databaseDefinition.getDatabaseVersion());
        this.listener = listener;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        listener.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        listener.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        listener.onOpen(db);
    }
}
