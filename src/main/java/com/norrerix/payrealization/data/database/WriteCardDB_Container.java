/*
 * Stores and loads WriteCardDB rows when the values sit in a ModelContainer, a map from column
 * name to value, not in the object's fields. The constructor registers each column's Java type in
 * columnMap. The bind methods read values by name and write them in the same column order and
 * placeholder positions as WriteCardDB_Adapter. loadFromCursor fills a container from a row, and
 * toModel copies a container into a new WriteCardDB. toForeignKeyContainer keeps only orderId, so
 * a reference names the row by its key alone.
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

public final class WriteCardDB_Container extends ModelContainerAdapter<WriteCardDB> {
  /**
   * These names must match the strings used in every get and put below and the column names in
   * WriteCardDB_Table; saveTime is registered as the primitive long type.
   */
  public WriteCardDB_Container(DatabaseHolder holder) {
    columnMap.put("orderId", String.class);
    columnMap.put("writeCard", String.class);
    columnMap.put("tac", String.class);
    columnMap.put("saveTime", long.class);
  }

  @Override
  public final Class<WriteCardDB> getModelClass() {
    return WriteCardDB.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<WriteCardDB, ?> container) {
    String val_orderId = container.getStringValue("orderId");
    if (val_orderId != null) {
      values.put(WriteCardDB_Table.orderId.getCursorKey(), val_orderId);
    } else {
      values.putNull(WriteCardDB_Table.orderId.getCursorKey());
    }
    String val_writeCard = container.getStringValue("writeCard");
    if (val_writeCard != null) {
      values.put(WriteCardDB_Table.writeCard.getCursorKey(), val_writeCard);
    } else {
      values.putNull(WriteCardDB_Table.writeCard.getCursorKey());
    }
    String val_tac = container.getStringValue("tac");
    if (val_tac != null) {
      values.put(WriteCardDB_Table.tac.getCursorKey(), val_tac);
    } else {
      values.putNull(WriteCardDB_Table.tac.getCursorKey());
    }
    // saveTime has no null branch, unlike the three text columns; getLngValue's result is written
    // directly.
    values.put(WriteCardDB_Table.saveTime.getCursorKey(), container.getLngValue("saveTime"));
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<WriteCardDB, ?> container) {
    bindToInsertValues(values, container);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<WriteCardDB, ?> container, int start) {
    String val_orderId = container.getStringValue("orderId");
    if (val_orderId != null) {
      statement.bindString(start + 1, val_orderId);
    } else {
      statement.bindNull(start + 1);
    }
    String val_writeCard = container.getStringValue("writeCard");
    if (val_writeCard != null) {
      statement.bindString(start + 2, val_writeCard);
    } else {
      statement.bindNull(start + 2);
    }
    String val_tac = container.getStringValue("tac");
    if (val_tac != null) {
      statement.bindString(start + 3, val_tac);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, container.getLngValue("saveTime"));
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<WriteCardDB, ?> container) {
    bindToInsertStatement(statement, container, 0);
  }

  @Override
  public final boolean exists(ModelContainer<WriteCardDB, ?> container) {
    // Same count query as the adapter's exists, but the key value is read from the container by
    // name.
    return new Select(Method.count()).from(WriteCardDB.class).where(getPrimaryConditionClause(container)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<WriteCardDB, ?> container) {
    final ConditionGroup clause = ConditionGroup.clause();
    // The key is read from the container by name, so a container without an orderId entry gives
    // whatever getStringValue returns for an absent key.
    clause.and(WriteCardDB_Table.orderId.eq(container.getStringValue("orderId")));
    return clause;
  }

  @Override
  public final WriteCardDB toModel(ModelContainer<WriteCardDB, ?> container) {
    // Builds a fresh object each call and leaves the container unchanged, so later edits to one do
    // not reach the other.
    final WriteCardDB model = new WriteCardDB();
    model.orderId = container.getStringValue("orderId");
    model.writeCard = container.getStringValue("writeCard");
    model.tac = container.getStringValue("tac");
    // saveTime goes through getLngValue, matching the long type registered for it in the
    // constructor.
    model.saveTime = container.getLngValue("saveTime");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<WriteCardDB, ?> container) {
    int index_orderId = cursor.getColumnIndex("orderId");
    if (index_orderId != -1 && !cursor.isNull(index_orderId)) {
      container.put("orderId",cursor.getString(index_orderId));
    } else {
      container.putDefault("orderId");
    }
    int index_writeCard = cursor.getColumnIndex("writeCard");
    if (index_writeCard != -1 && !cursor.isNull(index_writeCard)) {
      container.put("writeCard",cursor.getString(index_writeCard));
    } else {
      container.putDefault("writeCard");
    }
    int index_tac = cursor.getColumnIndex("tac");
    if (index_tac != -1 && !cursor.isNull(index_tac)) {
      container.put("tac",cursor.getString(index_tac));
    } else {
      container.putDefault("tac");
    }
    int index_saveTime = cursor.getColumnIndex("saveTime");
    if (index_saveTime != -1 && !cursor.isNull(index_saveTime)) {
      // The long is stored boxed in the container and read back later through getLngValue.
      container.put("saveTime",cursor.getLong(index_saveTime));
    } else {
      container.putDefault("saveTime");
    }
  }

  @Override
  public final ForeignKeyContainer<WriteCardDB> toForeignKeyContainer(WriteCardDB model) {
    ForeignKeyContainer<WriteCardDB> foreignKeyContainer = new ForeignKeyContainer<WriteCardDB>(WriteCardDB.class);
    foreignKeyContainer.put(WriteCardDB_Table.orderId, model.orderId);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    return "`WriteCardDB`";
  }
}
