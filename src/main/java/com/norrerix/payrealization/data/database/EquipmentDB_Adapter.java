/*
 * Maps EquipmentDB objects to and from rows of a fourteen-column SQLite table for the DBFlow
 * library's ModelAdapter contract. Writes go through either ContentValues or a prepared statement
 * whose parameters follow the column order of the insert query. Reads come back through a Cursor,
 * matching columns by name. Identity, including the existence check, rests on the `key` column
 * alone, which the creation query declares as the table's only primary key.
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

/**
 * Every column is bound and read one by one in fixed code. Adding, renaming or reordering a field
 * means editing the ContentValues binding, the statement binding with its parameter offsets, the
 * cursor loading and all three SQL strings together.
 */
public final class EquipmentDB_Adapter extends ModelAdapter<EquipmentDB> {
    public EquipmentDB_Adapter(DatabaseHolder databaseHolder) {
    }

    public final Class<EquipmentDB> getModelClass() {
        return EquipmentDB.class;
    }

    /**
     * The name is wrapped in backticks so it can be placed directly into generated SQL, matching
     * the quoting used in the query strings below.
     */
    public final String getTableName() {
        return "`EquipmentDB`";
    }

    /**
     * Column metadata comes from EquipmentDB_Table, which also supplies the cursor keys used when
     * binding ContentValues.
     */
    public final IProperty[] getAllColumnProperties() {
        return EquipmentDB_Table.getAllColumnProperties();
    }

    /**
     * Each object-typed field is written under its column's cursor key. When the field is null it
     * is put as an explicit NULL rather than left out, so the resulting ContentValues always holds
     * all fourteen columns, key included.
     */
    public final void bindToInsertValues(ContentValues contentValues, EquipmentDB equipmentDB) {
        if (equipmentDB.key != null) {
            contentValues.put(EquipmentDB_Table.key.getCursorKey(), equipmentDB.key);
        } else {
            contentValues.putNull(EquipmentDB_Table.key.getCursorKey());
        }
        if (equipmentDB.name != null) {
            contentValues.put(EquipmentDB_Table.name.getCursorKey(), equipmentDB.name);
        } else {
            contentValues.putNull(EquipmentDB_Table.name.getCursorKey());
        }
        if (equipmentDB.code != null) {
            contentValues.put(EquipmentDB_Table.code.getCursorKey(), equipmentDB.code);
        } else {
            contentValues.putNull(EquipmentDB_Table.code.getCursorKey());
        }
        if (equipmentDB.psgnCode != null) {
            contentValues.put(EquipmentDB_Table.psgnCode.getCursorKey(), equipmentDB.psgnCode);
        } else {
            contentValues.putNull(EquipmentDB_Table.psgnCode.getCursorKey());
        }
        if (equipmentDB.aliasCode != null) {
            contentValues.put(EquipmentDB_Table.aliasCode.getCursorKey(), equipmentDB.aliasCode);
        } else {
            contentValues.putNull(EquipmentDB_Table.aliasCode.getCursorKey());
        }
        if (equipmentDB.balance != null) {
            contentValues.put(EquipmentDB_Table.balance.getCursorKey(), equipmentDB.balance);
        } else {
            contentValues.putNull(EquipmentDB_Table.balance.getCursorKey());
        }
        if (equipmentDB.firmwareVersion != null) {
            contentValues.put(EquipmentDB_Table.firmwareVersion.getCursorKey(), equipmentDB.firmwareVersion);
        } else {
            contentValues.putNull(EquipmentDB_Table.firmwareVersion.getCursorKey());
        }
        // crtFlag is a primitive boolean and is stored as INTEGER 1 for true and 0 for false.
        // changeTime is a primitive long, so both are always written and never NULL.
        contentValues.put(EquipmentDB_Table.crtFlag.getCursorKey(), Integer.valueOf(equipmentDB.crtFlag ? 1 : 0));
        contentValues.put(EquipmentDB_Table.changeTime.getCursorKey(), Long.valueOf(equipmentDB.changeTime));
        if (equipmentDB.selectVendor != null) {
            contentValues.put(EquipmentDB_Table.selectVendor.getCursorKey(), equipmentDB.selectVendor);
        } else {
            contentValues.putNull(EquipmentDB_Table.selectVendor.getCursorKey());
        }
        if (equipmentDB.selectModel != null) {
            contentValues.put(EquipmentDB_Table.selectModel.getCursorKey(), equipmentDB.selectModel);
        } else {
            contentValues.putNull(EquipmentDB_Table.selectModel.getCursorKey());
        }
        if (equipmentDB.id != null) {
            contentValues.put(EquipmentDB_Table.id.getCursorKey(), equipmentDB.id);
        } else {
            contentValues.putNull(EquipmentDB_Table.id.getCursorKey());
        }
        if (equipmentDB.updateTime != null) {
            contentValues.put(EquipmentDB_Table.updateTime.getCursorKey(), equipmentDB.updateTime);
        } else {
            contentValues.putNull(EquipmentDB_Table.updateTime.getCursorKey());
        }
        if (equipmentDB.remark != null) {
            contentValues.put(EquipmentDB_Table.remark.getCursorKey(), equipmentDB.remark);
        } else {
            contentValues.putNull(EquipmentDB_Table.remark.getCursorKey());
        }
    }

    /**
     * Content values for updates are the same as for inserts, so the key column is also written
     * during an update.
     */
    public final void bindToContentValues(ContentValues contentValues, EquipmentDB equipmentDB) {
        bindToInsertValues(contentValues, equipmentDB);
    }

    /**
     * The parameter positions are i+1 through i+14, in the same order as the column list of the
     * insert queries. For example, with i = 0 key binds to position 1, crtFlag to 8 and remark to
     * 14. A mismatch would silently put values in the wrong columns.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, EquipmentDB equipmentDB, int i) {
        if (equipmentDB.key != null) {
            databaseStatement.bindString(i + 1, equipmentDB.key);
        } else {
            databaseStatement.bindNull(i + 1);
        }
        if (equipmentDB.name != null) {
            databaseStatement.bindString(i + 2, equipmentDB.name);
        } else {
            databaseStatement.bindNull(i + 2);
        }
        if (equipmentDB.code != null) {
            databaseStatement.bindString(i + 3, equipmentDB.code);
        } else {
            databaseStatement.bindNull(i + 3);
        }
        if (equipmentDB.psgnCode != null) {
            databaseStatement.bindString(i + 4, equipmentDB.psgnCode);
        } else {
            databaseStatement.bindNull(i + 4);
        }
        if (equipmentDB.aliasCode != null) {
            databaseStatement.bindString(i + 5, equipmentDB.aliasCode);
        } else {
            databaseStatement.bindNull(i + 5);
        }
        if (equipmentDB.balance != null) {
            databaseStatement.bindString(i + 6, equipmentDB.balance);
        } else {
            databaseStatement.bindNull(i + 6);
        }
        if (equipmentDB.firmwareVersion != null) {
            databaseStatement.bindString(i + 7, equipmentDB.firmwareVersion);
        } else {
            databaseStatement.bindNull(i + 7);
        }
        // The boolean becomes 1 or 0 here as well, so values written via statements and via
        // ContentValues read back the same way.
        databaseStatement.bindLong(i + 8, equipmentDB.crtFlag ? 1 : 0);
        databaseStatement.bindLong(i + 9, equipmentDB.changeTime);
        if (equipmentDB.selectVendor != null) {
            databaseStatement.bindString(i + 10, equipmentDB.selectVendor);
        } else {
            databaseStatement.bindNull(i + 10);
        }
        if (equipmentDB.selectModel != null) {
            databaseStatement.bindString(i + 11, equipmentDB.selectModel);
        } else {
            databaseStatement.bindNull(i + 11);
        }
        if (equipmentDB.id != null) {
            databaseStatement.bindString(i + 12, equipmentDB.id);
        } else {
            databaseStatement.bindNull(i + 12);
        }
        if (equipmentDB.updateTime != null) {
            databaseStatement.bindString(i + 13, equipmentDB.updateTime);
        } else {
            databaseStatement.bindNull(i + 13);
        }
        if (equipmentDB.remark != null) {
            databaseStatement.bindString(i + 14, equipmentDB.remark);
        } else {
            databaseStatement.bindNull(i + 14);
        }
    }

    /**
     * With no leading parameters, the binding offset is 0 and the fourteen values fill the
     * placeholders of the compiled statement from position 1.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, EquipmentDB equipmentDB) {
        bindToInsertStatement(databaseStatement, equipmentDB, 0);
    }

    /**
     * Columns are found by name, not position, so a cursor from any projection or column order
     * works. A column that is absent (index -1) or holds NULL resets the field to null, false or
     * 0, which overwrites whatever the passed object held before.
     */
    public final void loadFromCursor(Cursor cursor, EquipmentDB equipmentDB) {
        boolean flag;
        int columnIndex = cursor.getColumnIndex("key");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            equipmentDB.key = cursor.getString(columnIndex);
        } else {
            equipmentDB.key = null;
        }
        int columnIndex2 = cursor.getColumnIndex("name");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            equipmentDB.name = cursor.getString(columnIndex2);
        } else {
            equipmentDB.name = null;
        }
        int columnIndex3 = cursor.getColumnIndex("code");
        if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
            equipmentDB.code = cursor.getString(columnIndex3);
        } else {
            equipmentDB.code = null;
        }
        int columnIndex4 = cursor.getColumnIndex("psgnCode");
        if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
            equipmentDB.psgnCode = cursor.getString(columnIndex4);
        } else {
            equipmentDB.psgnCode = null;
        }
        int columnIndex5 = cursor.getColumnIndex("aliasCode");
        if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
            equipmentDB.aliasCode = cursor.getString(columnIndex5);
        } else {
            equipmentDB.aliasCode = null;
        }
        int columnIndex6 = cursor.getColumnIndex("balance");
        if (columnIndex6 != -1 && !cursor.isNull(columnIndex6)) {
            equipmentDB.balance = cursor.getString(columnIndex6);
        } else {
            equipmentDB.balance = null;
        }
        int columnIndex7 = cursor.getColumnIndex("firmwareVersion");
        if (columnIndex7 != -1 && !cursor.isNull(columnIndex7)) {
            equipmentDB.firmwareVersion = cursor.getString(columnIndex7);
        } else {
            equipmentDB.firmwareVersion = null;
        }
        int columnIndex8 = cursor.getColumnIndex("crtFlag");
        if (columnIndex8 != -1 && !cursor.isNull(columnIndex8)) {
            // Only a stored value of exactly 1 reads as true. Any other non-NULL integer, such as
            // 2 or -1, reads as false.
            if (cursor.getInt(columnIndex8) == 1) {
                flag = true;
            } else {
                flag = false;
            }
            equipmentDB.crtFlag = flag;
        } else {
            equipmentDB.crtFlag = false;
        }
        int columnIndex9 = cursor.getColumnIndex("changeTime");
        if (columnIndex9 != -1 && !cursor.isNull(columnIndex9)) {
            equipmentDB.changeTime = cursor.getLong(columnIndex9);
        } else {
            // A missing or NULL changeTime reads as 0, so it cannot be told apart from a row that
            // actually stored 0.
            equipmentDB.changeTime = 0;
        }
        int columnIndex10 = cursor.getColumnIndex("selectVendor");
        if (columnIndex10 != -1 && !cursor.isNull(columnIndex10)) {
            equipmentDB.selectVendor = cursor.getString(columnIndex10);
        } else {
            equipmentDB.selectVendor = null;
        }
        int columnIndex11 = cursor.getColumnIndex("selectModel");
        if (columnIndex11 != -1 && !cursor.isNull(columnIndex11)) {
            equipmentDB.selectModel = cursor.getString(columnIndex11);
        } else {
            equipmentDB.selectModel = null;
        }
        int columnIndex12 = cursor.getColumnIndex("id");
        if (columnIndex12 != -1 && !cursor.isNull(columnIndex12)) {
            equipmentDB.id = cursor.getString(columnIndex12);
        } else {
            equipmentDB.id = null;
        }
        int columnIndex13 = cursor.getColumnIndex("updateTime");
        if (columnIndex13 != -1 && !cursor.isNull(columnIndex13)) {
            equipmentDB.updateTime = cursor.getString(columnIndex13);
        } else {
            equipmentDB.updateTime = null;
        }
        int columnIndex14 = cursor.getColumnIndex("remark");
        if (columnIndex14 != -1 && !cursor.isNull(columnIndex14)) {
            equipmentDB.remark = cursor.getString(columnIndex14);
        } else {
            equipmentDB.remark = null;
        }
    }

    /**
     * Runs a COUNT query restricted by the primary-key clause and reports true when at least one
     * row has this object's key. The other fields play no part in the check.
     */
    public final boolean exists(EquipmentDB equipmentDB) {
        if (new Select(Method.count(new IProperty[0])).from(EquipmentDB.class).where(getPrimaryConditionClause(equipmentDB)).count() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The condition is built from key only, matching PRIMARY KEY(`key`) in the creation query. Two
     * objects with equal keys therefore count as the same row whatever their other fields hold.
     */
    public final ConditionGroup getPrimaryConditionClause(EquipmentDB equipmentDB) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(EquipmentDB_Table.key.eq(equipmentDB.key));
        return clause;
    }

    /**
     * Returns a fresh EquipmentDB, with no fields set beyond what its constructor does.
     */
    public final EquipmentDB newInstance() {
        return new EquipmentDB();
    }

    /**
     * Looks up a column property by its name, delegating to EquipmentDB_Table.
     */
    public final BaseProperty getProperty(String str) {
        return EquipmentDB_Table.getProperty(str);
    }

    /**
     * Same SQL as the insert query. Its fourteen placeholders are filled by bindToStatement, with
     * the offset starting at 0.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `EquipmentDB`(`key`,`name`,`code`,`psgnCode`,`aliasCode`,`balance`,`firmwareVersion`,`crtFlag`,`changeTime`,`selectVendor`,`selectModel`,`id`,`updateTime`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS lets this run against a database that already has the table without failing.
     * crtFlag and changeTime are INTEGER and every other column is TEXT, balance and updateTime
     * included.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `EquipmentDB`(`key` TEXT,`name` TEXT,`code` TEXT,`psgnCode` TEXT,`aliasCode` TEXT,`balance` TEXT,`firmwareVersion` TEXT,`crtFlag` INTEGER,`changeTime` INTEGER,`selectVendor` TEXT,`selectModel` TEXT,`id` TEXT,`updateTime` TEXT,`remark` TEXT, PRIMARY KEY(`key`));";
    }

    /**
     * A plain INSERT without a conflict clause. Inserting a row whose key is already in the table
     * fails with a primary-key constraint error instead of replacing the existing row.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `EquipmentDB`(`key`,`name`,`code`,`psgnCode`,`aliasCode`,`balance`,`firmwareVersion`,`crtFlag`,`changeTime`,`selectVendor`,`selectModel`,`id`,`updateTime`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
