/*
 * Maps SportDataDB objects to and from the `SportDataDB` SQLite table for the DBFlow ModelAdapter
 * framework. Writes go through either ContentValues or a prepared statement, each in two forms: an
 * insert form that leaves out `id` so the database assigns it, and a full form that puts `id`
 * first and then reuses the insert form. Reads copy a cursor row back onto a model. The
 * primary-key clause built from `id` drives the existence check. The column order in the binding
 * methods must match the column lists in the SQL strings at the end of the class.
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

public final class SportDataDB_Adapter extends ModelAdapter<SportDataDB> {
  public SportDataDB_Adapter(DatabaseHolder databaseHolder) {
  }

  @Override
  public final Class<SportDataDB> getModelClass() {
    return SportDataDB.class;
  }

  @Override
  public final String getTableName() {
    // The name comes back wrapped in backticks so it can be placed into SQL unchanged, in the same
    // form the query strings below use.
    return "`SportDataDB`";
  }

  @Override
  public final void updateAutoIncrement(SportDataDB model, Number id) {
    model.id =  id.longValue() ;
  }

  @Override
  public final Number getAutoIncrementingId(SportDataDB model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SportDataDB_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SportDataDB model) {
    if (model.deviceInfo != null) {
      values.put(SportDataDB_Table.deviceInfo.getCursorKey(), model.deviceInfo);
    } else {
      values.putNull(SportDataDB_Table.deviceInfo.getCursorKey());
    }
    if (model.deviceMaker != null) {
      values.put(SportDataDB_Table.deviceMaker.getCursorKey(), model.deviceMaker);
    } else {
      values.putNull(SportDataDB_Table.deviceMaker.getCursorKey());
    }
    if (model.deviceCode != null) {
      values.put(SportDataDB_Table.deviceCode.getCursorKey(), model.deviceCode);
    } else {
      values.putNull(SportDataDB_Table.deviceCode.getCursorKey());
    }
    if (model.statDate != null) {
      values.put(SportDataDB_Table.statDate.getCursorKey(), model.statDate);
    } else {
      values.putNull(SportDataDB_Table.statDate.getCursorKey());
    }
    if (model.time != null) {
      values.put(SportDataDB_Table.time.getCursorKey(), model.time);
    } else {
      values.putNull(SportDataDB_Table.time.getCursorKey());
    }
    if (model.steps != null) {
      values.put(SportDataDB_Table.steps.getCursorKey(), model.steps);
    } else {
      values.putNull(SportDataDB_Table.steps.getCursorKey());
    }
    if (model.distance != null) {
      values.put(SportDataDB_Table.distance.getCursorKey(), model.distance);
    } else {
      values.putNull(SportDataDB_Table.distance.getCursorKey());
    }
    if (model.calories != null) {
      values.put(SportDataDB_Table.calories.getCursorKey(), model.calories);
    } else {
      values.putNull(SportDataDB_Table.calories.getCursorKey());
    }
    if (model.detail != null) {
      values.put(SportDataDB_Table.detail.getCursorKey(), model.detail);
    } else {
      values.putNull(SportDataDB_Table.detail.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, SportDataDB model) {
    // The id goes in first and without a null check, unlike the text columns, before the shared
    // insert columns are added.
    values.put(SportDataDB_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the nine text columns to placeholders start+1 through start+9 in the column order of the
   * insert queries. With start 0, deviceInfo lands on placeholder 1 and detail on 9, matching
   * getInsertStatementQuery; with start 1, as bindToStatement passes, they land on 2 through 10
   * after the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SportDataDB model,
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
    if (model.steps != null) {
      statement.bindString(start + 6, model.steps);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.distance != null) {
      statement.bindString(start + 7, model.distance);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.calories != null) {
      statement.bindString(start + 8, model.calories);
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
  public final void bindToStatement(DatabaseStatement statement, SportDataDB model) {
    // Placeholder 1 is `id`, the first column of getCompiledStatementQuery, so the remaining
    // columns are shifted by passing start 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SportDataDB model) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      model.id = cursor.getLong(indexid);
    } else {
      model.id = 0;
    }
    int indexdeviceInfo = cursor.getColumnIndex("deviceInfo");
    if(indexdeviceInfo != -1 && !cursor.isNull(indexdeviceInfo)) {
      model.deviceInfo = cursor.getString(indexdeviceInfo);
    } else {
      model.deviceInfo = null;
    }
    int indexdeviceMaker = cursor.getColumnIndex("deviceMaker");
    if(indexdeviceMaker != -1 && !cursor.isNull(indexdeviceMaker)) {
      model.deviceMaker = cursor.getString(indexdeviceMaker);
    } else {
      model.deviceMaker = null;
    }
    int indexdeviceCode = cursor.getColumnIndex("deviceCode");
    if(indexdeviceCode != -1 && !cursor.isNull(indexdeviceCode)) {
      model.deviceCode = cursor.getString(indexdeviceCode);
    } else {
      model.deviceCode = null;
    }
    int indexstatDate = cursor.getColumnIndex("statDate");
    if(indexstatDate != -1 && !cursor.isNull(indexstatDate)) {
      model.statDate = cursor.getString(indexstatDate);
    } else {
      model.statDate = null;
    }
    int indextime = cursor.getColumnIndex("time");
    if(indextime != -1 && !cursor.isNull(indextime)) {
      model.time = cursor.getString(indextime);
    } else {
      model.time = null;
    }
    int indexsteps = cursor.getColumnIndex("steps");
    if(indexsteps != -1 && !cursor.isNull(indexsteps)) {
      model.steps = cursor.getString(indexsteps);
    } else {
      model.steps = null;
    }
    int indexdistance = cursor.getColumnIndex("distance");
    if(indexdistance != -1 && !cursor.isNull(indexdistance)) {
      model.distance = cursor.getString(indexdistance);
    } else {
      model.distance = null;
    }
    int indexcalories = cursor.getColumnIndex("calories");
    if(indexcalories != -1 && !cursor.isNull(indexcalories)) {
      model.calories = cursor.getString(indexcalories);
    } else {
      model.calories = null;
    }
    int indexdetail = cursor.getColumnIndex("detail");
    if(indexdetail != -1 && !cursor.isNull(indexdetail)) {
      model.detail = cursor.getString(indexdetail);
    } else {
      model.detail = null;
    }
  }

  @Override
  public final boolean exists(SportDataDB model) {
    // The id check runs first and short-circuits: a model with id 0 or less returns false without
    // touching the database. Otherwise a COUNT query with the id clause decides, so a positive id
    // whose row has been deleted also returns false.
    return model.id > 0 && new Select(Method.count())
    .from(SportDataDB.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SportDataDB model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SportDataDB_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Every column except `id` is TEXT, so steps, distance and calories are stored and compared as
    // strings; for example, '9' sorts after '10'.
    return "CREATE TABLE IF NOT EXISTS `SportDataDB`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`deviceInfo` TEXT,`deviceMaker` TEXT,`deviceCode` TEXT,`statDate` TEXT,`time` TEXT,`steps` TEXT,`distance` TEXT,`calories` TEXT,`detail` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Nine placeholders without `id`, so AUTOINCREMENT assigns it; this pairs with
    // bindToInsertStatement called with start 0.
    return "INSERT INTO `SportDataDB`(`deviceInfo`,`deviceMaker`,`deviceCode`,`statDate`,`time`,`steps`,`distance`,`calories`,`detail`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders beginning with `id`; this pairs with bindToStatement, which binds the id at
    // placeholder 1.
    return "INSERT INTO `SportDataDB`(`id`,`deviceInfo`,`deviceMaker`,`deviceCode`,`statDate`,`time`,`steps`,`distance`,`calories`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final SportDataDB newInstance() {
    return new SportDataDB();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return SportDataDB_Table.getProperty(columnName);
  }
}
