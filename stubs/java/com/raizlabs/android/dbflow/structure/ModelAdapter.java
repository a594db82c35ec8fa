// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the base of the
// project's generated *_Adapter classes, which give the table's SQL (creation and insert queries), bind a
// model's values to statements and ContentValues, load it from a cursor and name its primary-key condition.
// save/insert/update/delete run those on the model's Android SQLite database; BaseModel calls them.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public abstract class ModelAdapter<T> {
    public abstract Class<T> getModelClass();

    /** The table name, quoted with backticks. */
    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    /** Binds the columns of getInsertStatementQuery at start + 1 onwards. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** Binds the columns of getCompiledStatementQuery. */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    /** Tables with an autoincrement key take the id the database gave the inserted row. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    /** Updates the model's row when it exists, inserts it otherwise. */
    public void save(T model) {
        if (exists(model)) {
            update(model);
        } else {
            insert(model);
        }
    }

    /** Inserts the model's row and returns its row id (-1 when nothing was inserted). */
    public long insert(T model) {
        DatabaseStatement statement = new DatabaseStatement(database().compileStatement(getInsertStatementQuery()));
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /** Writes every column of the model to the row that its primary key names. */
    public void update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        QueryBuilder where = primaryCondition(model);
        database().update(getTableName(), values, where.getQuery(), where.getStringArgs());
    }

    /** Deletes the row that the model's primary key names. */
    public void delete(T model) {
        QueryBuilder where = primaryCondition(model);
        database().delete(getTableName(), where.getQuery(), where.getStringArgs());
    }

    private QueryBuilder primaryCondition(T model) {
        QueryBuilder where = new QueryBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where);
        return where;
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabaseForTable(getModelClass());
    }
}
