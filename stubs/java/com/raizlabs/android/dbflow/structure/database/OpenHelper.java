// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the open helper type
// that the project's generated MyDataBaseEtuPayDB_Database.createHelper returns.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public interface OpenHelper {
    SQLiteDatabase getDatabase();
}
