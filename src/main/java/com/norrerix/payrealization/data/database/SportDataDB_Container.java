/*
 * Does the same table mapping as the model adapter but for ModelContainer objects, which hold
 * column values by column name instead of in fields. The constructor registers each column name
 * with its Java type in columnMap, and every other method reads or writes values with those same
 * string keys, so the keys must stay identical across all methods. Writes bind values in the same
 * column order as the table's insert SQL. Reads fill the container from a cursor, and toModel and
 * toForeignKeyContainer convert between a container and a SportDataDB.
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

public final class SportDataDB_Container extends ModelContainerAdapter<SportDataDB> {
  public SportDataDB_Container(DatabaseHolder databaseHolder) {
    // `id` is registered as primitive long and the rest as String, matching the getLngValue and
    // getStringValue calls that read them below.
    columnMap.put("id", long.class);
    columnMap.put("deviceInfo", String.class);
    columnMap.put("deviceMaker", String.class);
    columnMap.put("deviceCode", String.class);
    columnMap.put("statDate", String.class);
    columnMap.put("time", String.class);
    columnMap.put("steps", String.class);
    columnMap.put("distance", String.class);
    columnMap.put("calories", String.class);
    columnMap.put("detail", String.class);
  }

  @Override
  public final Class<SportDataDB> getModelClass() {
    return SportDataDB.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<SportDataDB, ?> container) {
    String deviceInfo = container.getStringValue("deviceInfo");
    if (deviceInfo != null) {
      values.put(SportDataDB_Table.deviceInfo.getCursorKey(), deviceInfo);
    } else {
      values.putNull(SportDataDB_Table.deviceInfo.getCursorKey());
    }
    String deviceMaker = container.getStringValue("deviceMaker");
    if (deviceMaker != null) {
      values.put(SportDataDB_Table.deviceMaker.getCursorKey(), deviceMaker);
    } else {
      values.putNull(SportDataDB_Table.deviceMaker.getCursorKey());
    }
    String deviceCode = container.getStringValue("deviceCode");
    if (deviceCode != null) {
      values.put(SportDataDB_Table.deviceCode.getCursorKey(), deviceCode);
    } else {
      values.putNull(SportDataDB_Table.deviceCode.getCursorKey());
    }
    String statDate = container.getStringValue("statDate");
    if (statDate != null) {
      values.put(SportDataDB_Table.statDate.getCursorKey(), statDate);
    } else {
      values.putNull(SportDataDB_Table.statDate.getCursorKey());
    }
    String time = container.getStringValue("time");
    if (time != null) {
      values.put(SportDataDB_Table.time.getCursorKey(), time);
    } else {
      values.putNull(SportDataDB_Table.time.getCursorKey());
    }
    String steps = container.getStringValue("steps");
    if (steps != null) {
      values.put(SportDataDB_Table.steps.getCursorKey(), steps);
    } else {
      values.putNull(SportDataDB_Table.steps.getCursorKey());
    }
    String distance = container.getStringValue("distance");
    if (distance != null) {
      values.put(SportDataDB_Table.distance.getCursorKey(), distance);
    } else {
      values.putNull(SportDataDB_Table.distance.getCursorKey());
    }
    String calories = container.getStringValue("calories");
    if (calories != null) {
      values.put(SportDataDB_Table.calories.getCursorKey(), calories);
    } else {
      values.putNull(SportDataDB_Table.calories.getCursorKey());
    }
    String detail = container.getStringValue("detail");
    if (detail != null) {
      values.put(SportDataDB_Table.detail.getCursorKey(), detail);
    } else {
      values.putNull(SportDataDB_Table.detail.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      ModelContainer<SportDataDB, ?> container) {
    // The id is read with getLngValue and written without a null check, ahead of the text columns
    // that bindToInsertValues adds.
    contentValues.put(SportDataDB_Table.id.getCursorKey(), container.getLngValue("id"));
    bindToInsertValues(contentValues, container);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      ModelContainer<SportDataDB, ?> container, int start) {
    String deviceInfo = container.getStringValue("deviceInfo");
    if (deviceInfo != null) {
      databaseStatement.bindString(start + 1, deviceInfo);
    } else {
      databaseStatement.bindNull(start + 1);
    }
    String deviceMaker = container.getStringValue("deviceMaker");
    if (deviceMaker != null) {
      databaseStatement.bindString(start + 2, deviceMaker);
    } else {
      databaseStatement.bindNull(start + 2);
    }
    String deviceCode = container.getStringValue("deviceCode");
    if (deviceCode != null) {
      databaseStatement.bindString(start + 3, deviceCode);
    } else {
      databaseStatement.bindNull(start + 3);
    }
    String statDate = container.getStringValue("statDate");
    if (statDate != null) {
      databaseStatement.bindString(start + 4, statDate);
    } else {
      databaseStatement.bindNull(start + 4);
    }
    String time = container.getStringValue("time");
    if (time != null) {
      databaseStatement.bindString(start + 5, time);
    } else {
      databaseStatement.bindNull(start + 5);
    }
    String steps = container.getStringValue("steps");
    if (steps != null) {
      databaseStatement.bindString(start + 6, steps);
    } else {
      databaseStatement.bindNull(start + 6);
    }
    String distance = container.getStringValue("distance");
    if (distance != null) {
      databaseStatement.bindString(start + 7, distance);
    } else {
      databaseStatement.bindNull(start + 7);
    }
    String calories = container.getStringValue("calories");
    if (calories != null) {
      databaseStatement.bindString(start + 8, calories);
    } else {
      databaseStatement.bindNull(start + 8);
    }
    String detail = container.getStringValue("detail");
    if (detail != null) {
      databaseStatement.bindString(start + 9, detail);
    } else {
      databaseStatement.bindNull(start + 9);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement,
      ModelContainer<SportDataDB, ?> container) {
    // Placeholder 1 takes the id, so the text columns move to placeholders 2 through 10 of the
    // ten-column insert.
    databaseStatement.bindLong(1, container.getLngValue("id"));
    bindToInsertStatement(databaseStatement, container, 1);
  }

  @Override
  public final boolean exists(ModelContainer<SportDataDB, ?> container) {
    // Returns false without a query when the stored id is 0 or less. Otherwise it counts rows
    // matching the id clause, so a positive id with no matching row also yields false.
    return container.getLngValue("id") > 0 && new Select(Method.count())
    .from(SportDataDB.class).where(getPrimaryConditionClause(container)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<SportDataDB, ?> container) {
    // Matches on `id` alone, since it is the only primary-key column in the table definition.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SportDataDB_Table.id.eq(container.getLngValue("id")));
    return clause;
  }

  @Override
  public final SportDataDB toModel(ModelContainer<SportDataDB, ?> container) {
    SportDataDB model = new SportDataDB();
    model.id = container.getLngValue("id");
    model.deviceInfo = container.getStringValue("deviceInfo");
    model.deviceMaker = container.getStringValue("deviceMaker");
    model.deviceCode = container.getStringValue("deviceCode");
    model.statDate = container.getStringValue("statDate");
    model.time = container.getStringValue("time");
    model.steps = container.getStringValue("steps");
    model.distance = container.getStringValue("distance");
    model.calories = container.getStringValue("calories");
    model.detail = container.getStringValue("detail");
    return model;
  }

  @Override
  public final String getTableName() {
    return "`SportDataDB`";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<SportDataDB, ?> container) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      container.put("id", cursor.getLong(indexid));
    } else {
      container.putDefault("id");
    }
    int indexdeviceInfo = cursor.getColumnIndex("deviceInfo");
    if(indexdeviceInfo != -1 && !cursor.isNull(indexdeviceInfo)) {
      container.put("deviceInfo", cursor.getString(indexdeviceInfo));
    } else {
      container.putDefault("deviceInfo");
    }
    int indexdeviceMaker = cursor.getColumnIndex("deviceMaker");
    if(indexdeviceMaker != -1 && !cursor.isNull(indexdeviceMaker)) {
      container.put("deviceMaker", cursor.getString(indexdeviceMaker));
    } else {
      container.putDefault("deviceMaker");
    }
    int indexdeviceCode = cursor.getColumnIndex("deviceCode");
    if(indexdeviceCode != -1 && !cursor.isNull(indexdeviceCode)) {
      container.put("deviceCode", cursor.getString(indexdeviceCode));
    } else {
      container.putDefault("deviceCode");
    }
    int indexstatDate = cursor.getColumnIndex("statDate");
    if(indexstatDate != -1 && !cursor.isNull(indexstatDate)) {
      container.put("statDate", cursor.getString(indexstatDate));
    } else {
      container.putDefault("statDate");
    }
    int indextime = cursor.getColumnIndex("time");
    if(indextime != -1 && !cursor.isNull(indextime)) {
      container.put("time", cursor.getString(indextime));
    } else {
      container.putDefault("time");
    }
    int indexsteps = cursor.getColumnIndex("steps");
    if(indexsteps != -1 && !cursor.isNull(indexsteps)) {
      container.put("steps", cursor.getString(indexsteps));
    } else {
      container.putDefault("steps");
    }
    int indexdistance = cursor.getColumnIndex("distance");
    if(indexdistance != -1 && !cursor.isNull(indexdistance)) {
      container.put("distance", cursor.getString(indexdistance));
    } else {
      container.putDefault("distance");
    }
    int indexcalories = cursor.getColumnIndex("calories");
    if(indexcalories != -1 && !cursor.isNull(indexcalories)) {
      container.put("calories", cursor.getString(indexcalories));
    } else {
      container.putDefault("calories");
    }
    int indexdetail = cursor.getColumnIndex("detail");
    if(indexdetail != -1 && !cursor.isNull(indexdetail)) {
      container.put("detail", cursor.getString(indexdetail));
    } else {
      container.putDefault("detail");
    }
  }

  @Override
  public final ForeignKeyContainer<SportDataDB> toForeignKeyContainer(SportDataDB model) {
    ForeignKeyContainer<SportDataDB> foreignKeyContainer =
        new ForeignKeyContainer<SportDataDB>(SportDataDB.class);
    foreignKeyContainer.put(SportDataDB_Table.id, model.id);
    return foreignKeyContainer;
  }
}
