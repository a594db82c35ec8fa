/*
 * Does the same row mapping as SleepDataDB_Adapter, but for DBFlow ModelContainer objects that
 * hold a SleepDataDB's columns as named values instead of fields. The constructor registers each
 * column name with its Java type in columnMap. Every other method reads and writes through the
 * same string keys, so a key must be spelled identically in all of them. Binding, existence checks
 * and statement positions follow the adapter's layout: id first, then the nine text columns.
 * toModel and toForeignKeyContainer convert between the container form and a plain SleepDataDB.
 */
package com.norrerix.payrealization.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class SleepDataDB_Container extends ModelContainerAdapter<SleepDataDB> {
  public SleepDataDB_Container(DatabaseHolder holder) {
    // columnMap belongs to the base class; id is registered as primitive long and every other
    // column as String, mirroring the INTEGER and TEXT types in the table definition.
    super();
    columnMap.put("id", long.class);
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("statDate", String.class);
    columnMap.put("time", String.class);
    columnMap.put("deepDuration", String.class);
    columnMap.put("shallowDuration", String.class);
    columnMap.put("sumSleep", String.class);
    columnMap.put("detail", String.class);
  }

  @Override
  public final Class<SleepDataDB> getModelClass() {
    return SleepDataDB.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<SleepDataDB, ?> modelContainer) {
    String _deviceInfo = modelContainer.getStringValue("deviceInfo");
    if (_deviceInfo != null) {
      values.put(SleepDataDB_Table.deviceInfo.getCursorKey(), _deviceInfo);
    } else {
      values.putNull(SleepDataDB_Table.deviceInfo.getCursorKey());
    }
    String _deviceMaker = modelContainer.getStringValue("deviceMaker");
    if (_deviceMaker != null) {
      values.put(SleepDataDB_Table.deviceMaker.getCursorKey(), _deviceMaker);
    } else {
      values.putNull(SleepDataDB_Table.deviceMaker.getCursorKey());
    }
    String _deviceCode = modelContainer.getStringValue("deviceCode");
    if (_deviceCode != null) {
      values.put(SleepDataDB_Table.deviceCode.getCursorKey(), _deviceCode);
    } else {
      values.putNull(SleepDataDB_Table.deviceCode.getCursorKey());
    }
    String _statDate = modelContainer.getStringValue("statDate");
    if (_statDate != null) {
      values.put(SleepDataDB_Table.statDate.getCursorKey(), _statDate);
    } else {
      values.putNull(SleepDataDB_Table.statDate.getCursorKey());
    }
    String _time = modelContainer.getStringValue("time");
    if (_time != null) {
      values.put(SleepDataDB_Table.time.getCursorKey(), _time);
    } else {
      values.putNull(SleepDataDB_Table.time.getCursorKey());
    }
    String _deepDuration = modelContainer.getStringValue("deepDuration");
    if (_deepDuration != null) {
      values.put(SleepDataDB_Table.deepDuration.getCursorKey(), _deepDuration);
    } else {
      values.putNull(SleepDataDB_Table.deepDuration.getCursorKey());
    }
    String _shallowDuration = modelContainer.getStringValue("shallowDuration");
    if (_shallowDuration != null) {
      values.put(SleepDataDB_Table.shallowDuration.getCursorKey(), _shallowDuration);
    } else {
      values.putNull(SleepDataDB_Table.shallowDuration.getCursorKey());
    }
    String _sumSleep = modelContainer.getStringValue("sumSleep");
    if (_sumSleep != null) {
      values.put(SleepDataDB_Table.sumSleep.getCursorKey(), _sumSleep);
    } else {
      values.putNull(SleepDataDB_Table.sumSleep.getCursorKey());
    }
    String _detail = modelContainer.getStringValue("detail");
    if (_detail != null) {
      values.put(SleepDataDB_Table.detail.getCursorKey(), _detail);
    } else {
      values.putNull(SleepDataDB_Table.detail.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<SleepDataDB, ?> modelContainer) {
    // The id is read through getLngValue and put as a long; the nine text columns then follow
    // through bindToInsertValues.
    values.put(SleepDataDB_Table.id.getCursorKey(), modelContainer.getLngValue("id"));
    bindToInsertValues(values, modelContainer);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<SleepDataDB, ?> modelContainer, int start) {
    String _deviceInfo = modelContainer.getStringValue("deviceInfo");
    if (_deviceInfo != null) {
      statement.bindString(start + 1, _deviceInfo);
    } else {
      statement.bindNull(start + 1);
    }
    String _deviceMaker = modelContainer.getStringValue("deviceMaker");
    if (_deviceMaker != null) {
      statement.bindString(start + 2, _deviceMaker);
    } else {
      statement.bindNull(start + 2);
    }
    String _deviceCode = modelContainer.getStringValue("deviceCode");
    if (_deviceCode != null) {
      statement.bindString(start + 3, _deviceCode);
    } else {
      statement.bindNull(start + 3);
    }
    String _statDate = modelContainer.getStringValue("statDate");
    if (_statDate != null) {
      statement.bindString(start + 4, _statDate);
    } else {
      statement.bindNull(start + 4);
    }
    String _time = modelContainer.getStringValue("time");
    if (_time != null) {
      statement.bindString(start + 5, _time);
    } else {
      statement.bindNull(start + 5);
    }
    String _deepDuration = modelContainer.getStringValue("deepDuration");
    if (_deepDuration != null) {
      statement.bindString(start + 6, _deepDuration);
    } else {
      statement.bindNull(start + 6);
    }
    String _shallowDuration = modelContainer.getStringValue("shallowDuration");
    if (_shallowDuration != null) {
      statement.bindString(start + 7, _shallowDuration);
    } else {
      statement.bindNull(start + 7);
    }
    String _sumSleep = modelContainer.getStringValue("sumSleep");
    if (_sumSleep != null) {
      statement.bindString(start + 8, _sumSleep);
    } else {
      statement.bindNull(start + 8);
    }
    String _detail = modelContainer.getStringValue("detail");
    if (_detail != null) {
      statement.bindString(start + 9, _detail);
    } else {
      statement.bindNull(start + 9);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<SleepDataDB, ?> modelContainer) {
    // Slot 1 takes the id; start 1 then places deviceInfo at 2 and detail at 10, matching the
    // ten-column INSERT.
    statement.bindLong(1, modelContainer.getLngValue("id"));
    bindToInsertStatement(statement, modelContainer, 1);
  }

  @Override
  public final boolean exists(ModelContainer<SleepDataDB, ?> modelContainer) {
    // An id of 0 or below short-circuits to false with no query; only a positive id runs the COUNT
    // against the primary key clause.
    return modelContainer.getLngValue("id") > 0  && new Select(Method.count()).from(SleepDataDB.class)
        .where(getPrimaryConditionClause(modelContainer)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<SleepDataDB, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    // The clause is built from the container's id alone, the only primary key column.
    clause.and(SleepDataDB_Table.id.eq(modelContainer.getLngValue("id")));
    return clause;
  }

  @Override
  public final SleepDataDB toModel(ModelContainer<SleepDataDB, ?> modelContainer) {
    SleepDataDB model = new SleepDataDB();
    model.id = modelContainer.getLngValue("id");
    model.deviceInfo = modelContainer.getStringValue("deviceInfo");
    model.deviceMaker = modelContainer.getStringValue("deviceMaker");
    model.deviceCode = modelContainer.getStringValue("deviceCode");
    model.statDate = modelContainer.getStringValue("statDate");
    model.time = modelContainer.getStringValue("time");
    model.deepDuration = modelContainer.getStringValue("deepDuration");
    model.shallowDuration = modelContainer.getStringValue("shallowDuration");
    model.sumSleep = modelContainer.getStringValue("sumSleep");
    model.detail = modelContainer.getStringValue("detail");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<SleepDataDB, ?> modelContainer) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      modelContainer.put("id", cursor.getLong(index_id));
    } else {
      modelContainer.putDefault("id");
    }
    int index_deviceInfo = cursor.getColumnIndex("deviceInfo");
    if (index_deviceInfo != -1 && !cursor.isNull(index_deviceInfo)) {
      modelContainer.put("deviceInfo", cursor.getString(index_deviceInfo));
    } else {
      modelContainer.putDefault("deviceInfo");
    }
    int index_deviceMaker = cursor.getColumnIndex("deviceMaker");
    if (index_deviceMaker != -1 && !cursor.isNull(index_deviceMaker)) {
      modelContainer.put("deviceMaker", cursor.getString(index_deviceMaker));
    } else {
      modelContainer.putDefault("deviceMaker");
    }
    int index_deviceCode = cursor.getColumnIndex("deviceCode");
    if (index_deviceCode != -1 && !cursor.isNull(index_deviceCode)) {
      modelContainer.put("deviceCode", cursor.getString(index_deviceCode));
    } else {
      modelContainer.putDefault("deviceCode");
    }
    int index_statDate = cursor.getColumnIndex("statDate");
    if (index_statDate != -1 && !cursor.isNull(index_statDate)) {
      modelContainer.put("statDate", cursor.getString(index_statDate));
    } else {
      modelContainer.putDefault("statDate");
    }
    int index_time = cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      modelContainer.put("time", cursor.getString(index_time));
    } else {
      modelContainer.putDefault("time");
    }
    int index_deepDuration = cursor.getColumnIndex("deepDuration");
    if (index_deepDuration != -1 && !cursor.isNull(index_deepDuration)) {
      modelContainer.put("deepDuration", cursor.getString(index_deepDuration));
    } else {
      modelContainer.putDefault("deepDuration");
    }
    int index_shallowDuration = cursor.getColumnIndex("shallowDuration");
    if (index_shallowDuration != -1 && !cursor.isNull(index_shallowDuration)) {
      modelContainer.put("shallowDuration", cursor.getString(index_shallowDuration));
    } else {
      modelContainer.putDefault("shallowDuration");
    }
    int index_sumSleep = cursor.getColumnIndex("sumSleep");
    if (index_sumSleep != -1 && !cursor.isNull(index_sumSleep)) {
      modelContainer.put("sumSleep", cursor.getString(index_sumSleep));
    } else {
      modelContainer.putDefault("sumSleep");
    }
    int index_detail = cursor.getColumnIndex("detail");
    if (index_detail != -1 && !cursor.isNull(index_detail)) {
      modelContainer.put("detail", cursor.getString(index_detail));
    } else {
      modelContainer.putDefault("detail");
    }
  }

  @Override
  public final ForeignKeyContainer<SleepDataDB> toForeignKeyContainer(SleepDataDB model) {
    ForeignKeyContainer<SleepDataDB> foreignKeyContainer = new ForeignKeyContainer<>(SleepDataDB.class);
    foreignKeyContainer.put(SleepDataDB_Table.id, model.id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted the same way as in the adapter's CREATE and INSERT strings.
    return "`SleepDataDB`";
  }
}
