/*
 * Translates EquipmentDB rows between DBFlow's ModelContainer, a bag of column values keyed by
 * name, and Android's storage forms: ContentValues, compiled statements, cursors and plain
 * EquipmentDB objects. The constructor records each column's Java type in columnMap. The bind
 * methods pull values from the container by column name and write them out, loadFromCursor fills
 * the container back from a query row, and toModel copies the container into a new EquipmentDB.
 * The "key" column alone identifies a row, so exists, getPrimaryConditionClause and
 * toForeignKeyContainer all build on it. Every method lists the same fourteen columns in the same
 * order, and bindToInsertStatement ties that order to fixed bind positions.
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

public final class EquipmentDB_Container extends ModelContainerAdapter<EquipmentDB> {
  /**
   * Registers the Java type behind each column name, so the container treats "crtFlag" as boolean
   * and "changeTime" as long while the other twelve columns are strings. These names are the same
   * string keys that every method below uses to read from and write to the container.
   */
  public EquipmentDB_Container(DatabaseHolder holder) {
    columnMap.put("key", String.class);
    columnMap.put("name", String.class);
    columnMap.put("code", String.class);
    columnMap.put("psgnCode", String.class);
    columnMap.put("aliasCode", String.class);
    columnMap.put("balance", String.class);
    columnMap.put("firmwareVersion", String.class);
    columnMap.put("crtFlag", boolean.class);
    columnMap.put("changeTime", long.class);
    columnMap.put("selectVendor", String.class);
    columnMap.put("selectModel", String.class);
    columnMap.put("id", String.class);
    columnMap.put("updateTime", String.class);
    columnMap.put("remark", String.class);
  }

  @Override
  public final Class<EquipmentDB> getModelClass() {
    return EquipmentDB.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<EquipmentDB, ?> modelContainer) {
    // Each string column is copied under the table's cursor key. A null value is stored with
    // putNull rather than skipped, so the resulting ContentValues always carries all fourteen
    // columns, and a write through it sets that column to SQL NULL.
    String key;
    key = modelContainer.getStringValue("key");
    if(key != null) {
      values.put(EquipmentDB_Table.key.getCursorKey(), key);
    } else {
      values.putNull(EquipmentDB_Table.key.getCursorKey());
    }

    String name;
    name = modelContainer.getStringValue("name");
    if(name != null) {
      values.put(EquipmentDB_Table.name.getCursorKey(), name);
    } else {
      values.putNull(EquipmentDB_Table.name.getCursorKey());
    }

    String code;
    code = modelContainer.getStringValue("code");
    if(code != null) {
      values.put(EquipmentDB_Table.code.getCursorKey(), code);
    } else {
      values.putNull(EquipmentDB_Table.code.getCursorKey());
    }

    String psgnCode;
    psgnCode = modelContainer.getStringValue("psgnCode");
    if(psgnCode != null) {
      values.put(EquipmentDB_Table.psgnCode.getCursorKey(), psgnCode);
    } else {
      values.putNull(EquipmentDB_Table.psgnCode.getCursorKey());
    }

    String aliasCode;
    aliasCode = modelContainer.getStringValue("aliasCode");
    if(aliasCode != null) {
      values.put(EquipmentDB_Table.aliasCode.getCursorKey(), aliasCode);
    } else {
      values.putNull(EquipmentDB_Table.aliasCode.getCursorKey());
    }

    String balance;
    balance = modelContainer.getStringValue("balance");
    if(balance != null) {
      values.put(EquipmentDB_Table.balance.getCursorKey(), balance);
    } else {
      values.putNull(EquipmentDB_Table.balance.getCursorKey());
    }

    String firmwareVersion;
    firmwareVersion = modelContainer.getStringValue("firmwareVersion");
    if(firmwareVersion != null) {
      values.put(EquipmentDB_Table.firmwareVersion.getCursorKey(), firmwareVersion);
    } else {
      values.putNull(EquipmentDB_Table.firmwareVersion.getCursorKey());
    }

    // The boolean and long columns are read as primitives, so they have no null branch and are
    // always written; ContentValues boxes them when they are stored.
    boolean crtFlag;
    crtFlag = modelContainer.getBoolValue("crtFlag");
    values.put(EquipmentDB_Table.crtFlag.getCursorKey(), crtFlag);

    long changeTime;
    changeTime = modelContainer.getLngValue("changeTime");
    // changeTime goes in as a long, keeping its full 64-bit range.
    values.put(EquipmentDB_Table.changeTime.getCursorKey(), changeTime);

    String selectVendor;
    selectVendor = modelContainer.getStringValue("selectVendor");
    if(selectVendor != null) {
      values.put(EquipmentDB_Table.selectVendor.getCursorKey(), selectVendor);
    } else {
      values.putNull(EquipmentDB_Table.selectVendor.getCursorKey());
    }

    String selectModel;
    selectModel = modelContainer.getStringValue("selectModel");
    if(selectModel != null) {
      values.put(EquipmentDB_Table.selectModel.getCursorKey(), selectModel);
    } else {
      values.putNull(EquipmentDB_Table.selectModel.getCursorKey());
    }

    String id;
    id = modelContainer.getStringValue("id");
    if(id != null) {
      values.put(EquipmentDB_Table.id.getCursorKey(), id);
    } else {
      values.putNull(EquipmentDB_Table.id.getCursorKey());
    }

    String updateTime;
    updateTime = modelContainer.getStringValue("updateTime");
    if(updateTime != null) {
      values.put(EquipmentDB_Table.updateTime.getCursorKey(), updateTime);
    } else {
      values.putNull(EquipmentDB_Table.updateTime.getCursorKey());
    }

    String remark;
    remark = modelContainer.getStringValue("remark");
    if(remark != null) {
      values.put(EquipmentDB_Table.remark.getCursorKey(), remark);
    } else {
      values.putNull(EquipmentDB_Table.remark.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<EquipmentDB, ?> modelContainer) {
    // Updates reuse the insert mapping, so an update writes all fourteen columns from the
    // container, including key.
    bindToInsertValues(values, modelContainer);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<EquipmentDB, ?> modelContainer, int startBindIndex) {
    // Positions are SQLite's 1-based parameter indexes shifted by startBindIndex. With
    // startBindIndex 0, key binds at 1 and remark at 14; with startBindIndex 3, key binds at 4 and
    // remark at 17. Moving or adding a column means renumbering every later position.
    String key;
    key = modelContainer.getStringValue("key");
    if(key != null) {
      statement.bindString(1 + startBindIndex, key);
    } else {
      statement.bindNull(1 + startBindIndex);
    }

    String name;
    name = modelContainer.getStringValue("name");
    if(name != null) {
      statement.bindString(2 + startBindIndex, name);
    } else {
      statement.bindNull(2 + startBindIndex);
    }

    String code;
    code = modelContainer.getStringValue("code");
    if(code != null) {
      statement.bindString(3 + startBindIndex, code);
    } else {
      statement.bindNull(3 + startBindIndex);
    }

    String psgnCode;
    psgnCode = modelContainer.getStringValue("psgnCode");
    if(psgnCode != null) {
      statement.bindString(4 + startBindIndex, psgnCode);
    } else {
      statement.bindNull(4 + startBindIndex);
    }

    String aliasCode;
    aliasCode = modelContainer.getStringValue("aliasCode");
    if(aliasCode != null) {
      statement.bindString(5 + startBindIndex, aliasCode);
    } else {
      statement.bindNull(5 + startBindIndex);
    }

    String balance;
    balance = modelContainer.getStringValue("balance");
    if(balance != null) {
      statement.bindString(6 + startBindIndex, balance);
    } else {
      statement.bindNull(6 + startBindIndex);
    }

    String firmwareVersion;
    firmwareVersion = modelContainer.getStringValue("firmwareVersion");
    if(firmwareVersion != null) {
      statement.bindString(7 + startBindIndex, firmwareVersion);
    } else {
      statement.bindNull(7 + startBindIndex);
    }

    boolean crtFlag;
    crtFlag = modelContainer.getBoolValue("crtFlag");
    // SQLite has no boolean type, so true is bound as 1 and false as 0. loadFromCursor later reads
    // this same integer back with getInt.
    statement.bindLong(8 + startBindIndex, crtFlag ? 1L : 0L);

    long changeTime;
    changeTime = modelContainer.getLngValue("changeTime");
    statement.bindLong(9 + startBindIndex, changeTime);

    String selectVendor;
    selectVendor = modelContainer.getStringValue("selectVendor");
    if(selectVendor != null) {
      statement.bindString(10 + startBindIndex, selectVendor);
    } else {
      statement.bindNull(10 + startBindIndex);
    }

    String selectModel;
    selectModel = modelContainer.getStringValue("selectModel");
    if(selectModel != null) {
      statement.bindString(11 + startBindIndex, selectModel);
    } else {
      statement.bindNull(11 + startBindIndex);
    }

    String id;
    id = modelContainer.getStringValue("id");
    if(id != null) {
      statement.bindString(12 + startBindIndex, id);
    } else {
      statement.bindNull(12 + startBindIndex);
    }

    String updateTime;
    updateTime = modelContainer.getStringValue("updateTime");
    if(updateTime != null) {
      statement.bindString(13 + startBindIndex, updateTime);
    } else {
      statement.bindNull(13 + startBindIndex);
    }

    String remark;
    remark = modelContainer.getStringValue("remark");
    if(remark != null) {
      statement.bindString(14 + startBindIndex, remark);
    } else {
      statement.bindNull(14 + startBindIndex);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<EquipmentDB, ?> modelContainer) {
    // Uses offset 0, so the fourteen columns occupy parameters 1 to 14.
    bindToInsertStatement(statement, modelContainer, 0);
  }

  @Override
  public final boolean exists(ModelContainer<EquipmentDB, ?> modelContainer) {
    // Runs a SELECT COUNT over EquipmentDB, restricted by the key-only clause below; any count
    // above zero means a row with the container's key is present.
    return new Select(Method.count()).from(EquipmentDB.class).where(getPrimaryConditionClause(modelContainer)).count() > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<EquipmentDB, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only the key column is compared, so key serves as the primary key for lookups. Two
    // containers holding the same key address the same row, whatever their other columns hold.
    clause.and(EquipmentDB_Table.key.eq(modelContainer.getStringValue("key")));
    return clause;
  }

  @Override
  public final String getTableName() {
    // The name is wrapped in backticks so that SQL quotes it as an identifier.
    return "`EquipmentDB`";
  }

  @Override
  public final EquipmentDB toModel(ModelContainer<EquipmentDB, ?> modelContainer) {
    // Copies values straight into the model's fields without any checks, so whatever the container
    // returns for a column lands in the field unchanged.
    EquipmentDB model = new EquipmentDB();
    model.key = modelContainer.getStringValue("key");
    model.name = modelContainer.getStringValue("name");
    model.code = modelContainer.getStringValue("code");
    model.psgnCode = modelContainer.getStringValue("psgnCode");
    model.aliasCode = modelContainer.getStringValue("aliasCode");
    model.balance = modelContainer.getStringValue("balance");
    model.firmwareVersion = modelContainer.getStringValue("firmwareVersion");
    model.crtFlag = modelContainer.getBoolValue("crtFlag");
    model.changeTime = modelContainer.getLngValue("changeTime");
    model.selectVendor = modelContainer.getStringValue("selectVendor");
    model.selectModel = modelContainer.getStringValue("selectModel");
    model.id = modelContainer.getStringValue("id");
    model.updateTime = modelContainer.getStringValue("updateTime");
    model.remark = modelContainer.getStringValue("remark");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<EquipmentDB, ?> modelContainer) {
    // getColumnIndex yields -1 when the cursor's projection lacks the column. That case and a SQL
    // NULL both go to putDefault, so every column gets an entry even after a partial query. For
    // example, a cursor selecting only key and name sets those two and defaults the other twelve.
    int index_key = cursor.getColumnIndex("key");
    if(index_key != -1 && !cursor.isNull(index_key)) {
      modelContainer.put("key", cursor.getString(index_key));
    } else {
      modelContainer.putDefault("key");
    }

    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      modelContainer.put("name", cursor.getString(index_name));
    } else {
      modelContainer.putDefault("name");
    }

    int index_code = cursor.getColumnIndex("code");
    if(index_code != -1 && !cursor.isNull(index_code)) {
      modelContainer.put("code", cursor.getString(index_code));
    } else {
      modelContainer.putDefault("code");
    }

    int index_psgnCode = cursor.getColumnIndex("psgnCode");
    if(index_psgnCode != -1 && !cursor.isNull(index_psgnCode)) {
      modelContainer.put("psgnCode", cursor.getString(index_psgnCode));
    } else {
      modelContainer.putDefault("psgnCode");
    }

    int index_aliasCode = cursor.getColumnIndex("aliasCode");
    if(index_aliasCode != -1 && !cursor.isNull(index_aliasCode)) {
      modelContainer.put("aliasCode", cursor.getString(index_aliasCode));
    } else {
      modelContainer.putDefault("aliasCode");
    }

    int index_balance = cursor.getColumnIndex("balance");
    if(index_balance != -1 && !cursor.isNull(index_balance)) {
      modelContainer.put("balance", cursor.getString(index_balance));
    } else {
      modelContainer.putDefault("balance");
    }

    int index_firmwareVersion = cursor.getColumnIndex("firmwareVersion");
    if(index_firmwareVersion != -1 && !cursor.isNull(index_firmwareVersion)) {
      modelContainer.put("firmwareVersion", cursor.getString(index_firmwareVersion));
    } else {
      modelContainer.putDefault("firmwareVersion");
    }

    int index_crtFlag = cursor.getColumnIndex("crtFlag");
    if(index_crtFlag != -1 && !cursor.isNull(index_crtFlag)) {
      // crtFlag is read as the raw int stored by the bind methods, 1 or 0, and is put into the
      // container as that int; it is not turned into a boolean here.
      modelContainer.put("crtFlag", cursor.getInt(index_crtFlag));
    } else {
      modelContainer.putDefault("crtFlag");
    }

    int index_changeTime = cursor.getColumnIndex("changeTime");
    if(index_changeTime != -1 && !cursor.isNull(index_changeTime)) {
      modelContainer.put("changeTime", cursor.getLong(index_changeTime));
    } else {
      modelContainer.putDefault("changeTime");
    }

    int index_selectVendor = cursor.getColumnIndex("selectVendor");
    if(index_selectVendor != -1 && !cursor.isNull(index_selectVendor)) {
      modelContainer.put("selectVendor", cursor.getString(index_selectVendor));
    } else {
      modelContainer.putDefault("selectVendor");
    }

    int index_selectModel = cursor.getColumnIndex("selectModel");
    if(index_selectModel != -1 && !cursor.isNull(index_selectModel)) {
      modelContainer.put("selectModel", cursor.getString(index_selectModel));
    } else {
      modelContainer.putDefault("selectModel");
    }

    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      modelContainer.put("id", cursor.getString(index_id));
    } else {
      modelContainer.putDefault("id");
    }

    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      modelContainer.put("updateTime", cursor.getString(index_updateTime));
    } else {
      modelContainer.putDefault("updateTime");
    }

    int index_remark = cursor.getColumnIndex("remark");
    if(index_remark != -1 && !cursor.isNull(index_remark)) {
      modelContainer.put("remark", cursor.getString(index_remark));
    } else {
      modelContainer.putDefault("remark");
    }
  }

  @Override
  public final ForeignKeyContainer<EquipmentDB> toForeignKeyContainer(EquipmentDB model) {
    // The reference carries only key, the one column that identifies a row in this adapter; none
    // of the other fields are copied into it.
    ForeignKeyContainer<EquipmentDB> foreignKeyContainer = new ForeignKeyContainer<>(EquipmentDB.class);
    foreignKeyContainer.put(EquipmentDB_Table.key, model.key);
    return foreignKeyContainer;
  }
}
