/*
 * Maps WriteCardDB objects to and from a four-column SQLite table keyed by orderId, for DBFlow.
 * Writes copy the model's fields either into ContentValues or into a prepared statement whose
 * placeholders follow the column order orderId, writeCard, tac, saveTime, and loadFromCursor reads
 * them back by column name. getPrimaryConditionClause builds the orderId match that exists uses to
 * look up a row. Column keys and properties come from WriteCardDB_Table, so both classes must keep
 * the same column names and order.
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

public final class WriteCardDB_Adapter extends ModelAdapter<WriteCardDB> {
  public WriteCardDB_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<WriteCardDB> getModelClass() {
    return WriteCardDB.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return WriteCardDB_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WriteCardDB model) {
    if (model.orderId != null) {
      values.put(WriteCardDB_Table.orderId.getCursorKey(), model.orderId);
    } else {
      values.putNull(WriteCardDB_Table.orderId.getCursorKey());
    }
    if (model.writeCard != null) {
      values.put(WriteCardDB_Table.writeCard.getCursorKey(), model.writeCard);
    } else {
      values.putNull(WriteCardDB_Table.writeCard.getCursorKey());
    }
    if (model.tac != null) {
      values.put(WriteCardDB_Table.tac.getCursorKey(), model.tac);
    } else {
      values.putNull(WriteCardDB_Table.tac.getCursorKey());
    }
    values.put(WriteCardDB_Table.saveTime.getCursorKey(), model.saveTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WriteCardDB model) {
    // Updates reuse the insert binding, so an update also writes orderId, the key itself, along
    // with the other columns.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WriteCardDB model, int start) {
    if (model.orderId != null) {
      statement.bindString(start + 1, model.orderId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.writeCard != null) {
      statement.bindString(start + 2, model.writeCard);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.tac != null) {
      statement.bindString(start + 3, model.tac);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.saveTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WriteCardDB model) {
    // Start 0 lines the four values up with the four placeholders of the insert query.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, WriteCardDB model) {
    int index_orderId = cursor.getColumnIndex("orderId");
    if (index_orderId != -1 && !cursor.isNull(index_orderId)) {
      model.orderId = cursor.getString(index_orderId);
    } else {
      model.orderId = null;
    }
    int index_writeCard = cursor.getColumnIndex("writeCard");
    if (index_writeCard != -1 && !cursor.isNull(index_writeCard)) {
      model.writeCard = cursor.getString(index_writeCard);
    } else {
      model.writeCard = null;
    }
    int index_tac = cursor.getColumnIndex("tac");
    if (index_tac != -1 && !cursor.isNull(index_tac)) {
      model.tac = cursor.getString(index_tac);
    } else {
      model.tac = null;
    }
    int index_saveTime = cursor.getColumnIndex("saveTime");
    // A NULL or missing saveTime becomes 0, which cannot be told apart from a stored 0.
    if (index_saveTime != -1 && !cursor.isNull(index_saveTime)) {
      model.saveTime = cursor.getLong(index_saveTime);
    } else {
      model.saveTime = 0;
    }
  }

  @Override
  public final boolean exists(WriteCardDB model) {
    // Counts the rows whose orderId matches and reports true when there is at least one.
    return new Select(Method.count()).from(WriteCardDB.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(WriteCardDB model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // Only orderId is matched, in line with the PRIMARY KEY declared in getCreationQuery.
    clause.and(WriteCardDB_Table.orderId.eq(model.orderId));
    return clause;
  }

  @Override
  public final WriteCardDB newInstance() {
    return new WriteCardDB();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return WriteCardDB_Table.getProperty(name);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery; the placeholder order must stay in step with
    // bindToInsertStatement.
    return "INSERT INTO `WriteCardDB`(`orderId`,`writeCard`,`tac`,`saveTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing database without failing; the INTEGER
    // column stores the long saveTime.
    return "CREATE TABLE IF NOT EXISTS `WriteCardDB`(`orderId` TEXT,`writeCard` TEXT,`tac` TEXT,`saveTime` INTEGER, PRIMARY KEY(`orderId`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WriteCardDB`(`orderId`,`writeCard`,`tac`,`saveTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // The name is returned in backticks, the same form the SQL strings above use.
    return "`WriteCardDB`";
  }
}
