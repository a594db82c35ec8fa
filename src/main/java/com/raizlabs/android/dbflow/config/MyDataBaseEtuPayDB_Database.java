/*
 * Registers four table classes with a DBFlow database definition named EtuPayDB and reports its
 * fixed settings. The constructor fills the holder's table-to-database map and the inherited
 * models, modelTableNames, modelAdapters and modelContainerAdapters collections. The overrides
 * report version 1, with backup, consistency checks, foreign keys and in-memory mode all off, and
 * createHelper builds the SQLite open helper from this definition.
 */
package com.raizlabs.android.dbflow.config;

import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.data.database.EquipmentDB_Adapter;
import com.norrerix.payrealization.data.database.EquipmentDB_Container;
import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SleepDataDB_Adapter;
import com.norrerix.payrealization.data.database.SleepDataDB_Container;
import com.norrerix.payrealization.data.database.SportDataDB;
import com.norrerix.payrealization.data.database.SportDataDB_Adapter;
import com.norrerix.payrealization.data.database.SportDataDB_Container;
import com.norrerix.payrealization.data.database.WriteCardDB;
import com.norrerix.payrealization.data.database.WriteCardDB_Adapter;
import com.norrerix.payrealization.data.database.WriteCardDB_Container;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

/**
 * This is generated code. Please do not modify
 */
public final class MyDataBaseEtuPayDB_Database extends com.raizlabs.android.dbflow.config.BaseDatabaseDefinition {

  public MyDataBaseEtuPayDB_Database(
      com.raizlabs.android.dbflow.config.DatabaseHolder holder) {
    // Each table class is mapped back to this definition in the shared holder, so a lookup by
    // model class resolves to this database.
    holder.putDatabaseForTable(WriteCardDB.class, this);
    holder.putDatabaseForTable(SleepDataDB.class, this);
    holder.putDatabaseForTable(EquipmentDB.class, this);
    holder.putDatabaseForTable(SportDataDB.class, this);

    // Each table gets three entries that must stay in step: its class in the model list, its table
    // name as a key to that class, and an adapter built with the same holder.
    models.add(WriteCardDB.class);
    modelTableNames.put("WriteCardDB", WriteCardDB.class);
    modelAdapters.put(WriteCardDB.class, new WriteCardDB_Adapter(holder));

    models.add(SleepDataDB.class);
    modelTableNames.put("SleepDataDB", SleepDataDB.class);
    modelAdapters.put(SleepDataDB.class, new SleepDataDB_Adapter(holder));

    models.add(EquipmentDB.class);
    modelTableNames.put("EquipmentDB", EquipmentDB.class);
    modelAdapters.put(EquipmentDB.class, new EquipmentDB_Adapter(holder));

    models.add(SportDataDB.class);
    modelTableNames.put("SportDataDB", SportDataDB.class);
    modelAdapters.put(SportDataDB.class, new SportDataDB_Adapter(holder));

    // Container adapters sit in a separate map keyed by class, so the order here differs from the
    // model order above.
    modelContainerAdapters.put(EquipmentDB.class, new EquipmentDB_Container(holder));
    modelContainerAdapters.put(WriteCardDB.class, new WriteCardDB_Container(holder));
    modelContainerAdapters.put(SleepDataDB.class, new SleepDataDB_Container(holder));
    modelContainerAdapters.put(SportDataDB.class, new SportDataDB_Container(holder));
  }

  @Override
  public final java.lang.String getDatabaseName() {
    return "EtuPayDB";
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }

  @Override
  public final OpenHelper createHelper() {
    // The helper is given this definition and the inherited internalHelperListener.
    return new FlowSQLiteOpenHelper(this, internalHelperListener);
  }
}
