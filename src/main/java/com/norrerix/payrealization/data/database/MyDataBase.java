/*
 * Declares the DBFlow database: its name, schema version, "_" class-name separator and foreign-key
 * support.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = MyDataBase.NAME, version = MyDataBase.DB_VERSION,generatedClassSeparator = "_",foreignKeysSupported = true)
public class MyDataBase {
    public static final String NAME = "EtuPayDB";
    public static final int DB_VERSION = 1;
}
