// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the base of the
// project's generated *_Container classes, which bind a ModelContainer's values the way the model adapters
// bind a model's; columnMap holds each column's Java type. The generated database definition registers
// them; nothing in the app runs them.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainerAdapter<T> {
    protected final Map<String, Class> columnMap = new HashMap<>();

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToContentValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToInsertStatement(DatabaseStatement statement, ModelContainer<T, ?> container, int start);

    public abstract void bindToStatement(DatabaseStatement statement, ModelContainer<T, ?> container);

    public abstract boolean exists(ModelContainer<T, ?> container);

    public abstract ConditionGroup getPrimaryConditionClause(ModelContainer<T, ?> container);

    public abstract T toModel(ModelContainer<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> container);

    public abstract ForeignKeyContainer<T> toForeignKeyContainer(T model);
}
