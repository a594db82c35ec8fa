/*
 * Maps SleepDataDB objects to and from rows of the SleepDataDB SQLite table for DBFlow. It writes
 * the id and nine text fields into ContentValues or bound statement slots, reads them back from a
 * Cursor, and supplies the table's create and insert SQL. The binding methods and the two INSERT
 * strings must agree on column order, because statements address values only by position. The id
 * column is AUTOINCREMENT, so a row inserted without an id gets one from SQLite, and that id comes
 * back through updateAutoIncrement. exists and getPrimaryConditionClause then find the row by id
 * alone.
 */
package com.norrerix.payrealization.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class SleepDataDB_Adapter extends ModelAdapter<SleepDataDB> {
  /**
   * The holder argument is not read, and the adapter keeps no state of its own, so every method
   * works only from its arguments and the SleepDataDB_Table properties.
   */
  public SleepDataDB_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<SleepDataDB> getModelClass() {
    return SleepDataDB.class;
  }

  @Override
  public final void updateAutoIncrement(SleepDataDB model, Number id) {
      model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(SleepDataDB model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SleepDataDB_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SleepDataDB model) {
    if (model.deviceInfo != null) {
      values.put(SleepDataDB_Table.deviceInfo.getCursorKey(), model.deviceInfo);
    } else {
      values.putNull(SleepDataDB_Table.deviceInfo.getCursorKey());
    }
    if (model.deviceMaker != null) {
      values.put(SleepDataDB_Table.deviceMaker.getCursorKey(), model.deviceMaker);
    } else {
      values.putNull(SleepDataDB_Table.deviceMaker.getCursorKey());
    }
    if (model.deviceCode != null) {
      values.put(SleepDataDB_Table.deviceCode.getCursorKey(), model.deviceCode);
    } else {
      values.putNull(SleepDataDB_Table.deviceCode.getCursorKey());
    }
    if (model.statDate != null) {
      values.put(SleepDataDB_Table.statDate.getCursorKey(), model.statDate);
    } else {
      values.putNull(SleepDataDB_Table.statDate.getCursorKey());
    }
    if (model.time != null) {
      values.put(SleepDataDB_Table.time.getCursorKey(), model.time);
    } else {
      values.putNull(SleepDataDB_Table.time.getCursorKey());
    }
    if (model.deepDuration != null) {
      values.put(SleepDataDB_Table.deepDuration.getCursorKey(), model.deepDuration);
    } else {
      values.putNull(SleepDataDB_Table.deepDuration.getCursorKey());
    }
    if (model.shallowDuration != null) {
      values.put(SleepDataDB_Table.shallowDuration.getCursorKey(), model.shallowDuration);
    } else {
      values.putNull(SleepDataDB_Table.shallowDuration.getCursorKey());
    }
    if (model.sumSleep != null) {
      values.put(SleepDataDB_Table.sumSleep.getCursorKey(), model.sumSleep);
    } else {
      values.putNull(SleepDataDB_Table.sumSleep.getCursorKey());
    }
    if (model.detail != null) {
      values.put(SleepDataDB_Table.detail.getCursorKey(), model.detail);
    } else {
      values.putNull(SleepDataDB_Table.detail.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, SleepDataDB model) {
    values.put(SleepDataDB_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SleepDataDB model,
      int start) {
    if (model.deviceInfo != null) {
      statement.bindString(start + 1, model.deviceInfo);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.deviceMaker != null) {
      statement.bindString(start + 2, model.deviceMaker);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.deviceCode != null) {
      statement.bindString(start + 3, model.deviceCode);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.statDate != null) {
      statement.bindString(start + 4, model.statDate);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.time != null) {
      statement.bindString(start + 5, model.time);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.deepDuration != null) {
      statement.bindString(start + 6, model.deepDuration);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.shallowDuration != null) {
      statement.bindString(start + 7, model.shallowDuration);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.sumSleep != null) {
      statement.bindString(start + 8, model.sumSleep);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.detail != null) {
      statement.bindString(start + 9, model.detail);
    } else {
      statement.bindNull(start + 9);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SleepDataDB model) {
    // Position 1 is the id placeholder of getCompiledStatementQuery, so passing start 1 shifts the
    // rest along, e.g. deviceInfo goes to 2 and detail to 10.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SleepDataDB model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
    if (index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
      model.deviceInfo = cursor.getString(index_deviceInfo);
    } else {
      model.deviceInfo = null;
    }
    int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
    if (index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
      model.deviceMaker = cursor.getString(index_deviceMaker);
    } else {
      model.deviceMaker = null;
    }
    int index_deviceCode = cursor.getColumnIndex("deviceCode");
    if (index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
      model.deviceCode = cursor.getString(index_deviceCode);
    } else {
      model.deviceCode = null;
    }
    int index_statDate = cursor.getColumnIndex("statDate");
    if (index_statDate != -1 && !cursor.isNull(index_statDate)) {
      model.statDate = cursor.getString(index_statDate);
    } else {
      model.statDate = null;
    }
    int index_time = cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      model.time = cursor.getString(index_time);
    } else {
      model.time = null;
    }
    int index_deepDuration = cursor.getColumnIndex("deepDuration");
    if (index_deepDuration != -1 && !cursor.isNull(index_deepDuration)) {
      model.deepDuration = cursor.getString(index_deepDuration);
    } else {
      model.deepDuration = null;
    }
    int index_shallowDuration = cursor.getColumnIndex("shallowDuration");
    if (index_shallowDuration != -1 && !cursor.isNull(index_shallowDuration)) {
      model.shallowDuration = cursor.getString(index_shallowDuration);
    } else {
      model.shallowDuration = null;
    }
    int index_sumSleep = cursor.getColumnIndex("sumSleep");
    if (index_sumSleep != -1 && !cursor.isNull(index_sumSleep)) {
      model.sumSleep = cursor.getString(index_sumSleep);
    } else {
      model.sumSleep = null;
    }
    int index_detail = cursor.getColumnIndex("detail");
    if (index_detail != -1 && !cursor.isNull(index_detail)) {
      model.detail = cursor.getString(index_detail);
    } else {
      model.detail = null;
    }
  }

  @Override
  public final boolean exists(SleepDataDB model) {
    // An id of 0 or less marks a model never saved, and the && skips the COUNT query for it; a
    // positive id runs one COUNT on the primary key, which also returns false for a row deleted
    // since its id was assigned.
    return model.id > 0 && new Select(Method.count()).from(SleepDataDB.class)
        .where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SleepDataDB model) {
    // The clause matches on id only, the table's sole primary key; exists uses it to find the row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SleepDataDB_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final SleepDataDB newInstance() {
    return new SleepDataDB();
  }

  @Override
  public final BaseProperty getProperty(String propName) {
    return SleepDataDB_Table.getProperty(propName);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders with id first, matching bindToStatement, for inserts that supply the id
    // explicitly.
    return "INSERT INTO `SleepDataDB`(`id`,`deviceInfo`,`deviceMaker`,`deviceCode`,`statDate`,`time`,`deepDuration`,`shallowDuration`,`sumSleep`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every data column is TEXT, so dates and durations are stored and read as strings, matching
    // the bindString and getString calls above.
    return "CREATE TABLE IF NOT EXISTS `SleepDataDB`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`deviceInfo` TEXT,`deviceMaker` TEXT,`deviceCode` TEXT,`statDate` TEXT,`time` TEXT,`deepDuration` TEXT,`shallowDuration` TEXT,`sumSleep` TEXT,`detail` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Nine placeholders without id, matching bindToInsertStatement with start 0 and letting SQLite
    // assign the key.
    return "INSERT INTO `SleepDataDB`(`deviceInfo`,`deviceMaker`,`deviceCode`,`statDate`,`time`,`deepDuration`,`shallowDuration`,`sumSleep`,`detail`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`SleepDataDB`";
  }
}
