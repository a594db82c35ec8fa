// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the listener that
// BaseDatabaseDefinition.internalHelperListener implements and FlowSQLiteOpenHelper calls on open, create
// and upgrade.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseHelperListener {
    void onOpen(SQLiteDatabase database);

    void onCreate(SQLiteDatabase database);

    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
