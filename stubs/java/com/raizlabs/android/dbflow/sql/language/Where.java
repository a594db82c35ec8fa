// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the WHERE part of a
// query with its and/or conditions and ORDER BY, and the calls that run it on the model's Android SQLite
// database: queryList/querySingle load rows through the generated ModelAdapter, count() reads one number,
// execute() runs an UPDATE or DELETE, async().execute() runs it on a background thread. Values always go
// as "?" parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> implements Query {
    private final WhereBase<T> whereBase;
    private final ConditionGroup conditionGroup = new ConditionGroup(false);
    private final List<String> orderBy = new ArrayList<>();

    Where(WhereBase<T> whereBase, SQLCondition... conditions) {
        this.whereBase = whereBase;
        for (SQLCondition condition : conditions) {
            conditionGroup.and(condition);
        }
    }

    public Where<T> and(SQLCondition condition) {
        conditionGroup.and(condition);
        return this;
    }

    public Where<T> or(SQLCondition condition) {
        conditionGroup.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    @Override
    public void appendQuery(QueryBuilder builder) {
        whereBase.appendQuery(builder);
        if (!conditionGroup.isEmpty()) {
            builder.append(" WHERE ");
            conditionGroup.appendConditionToQuery(builder);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            builder.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i));
        }
    }

    public List<T> queryList() {
        return query(new QueryBuilder());
    }

    public T querySingle() {
        // This stub reads every matching row into a list and keeps only the first, or null when
        // none match; DBFlow's own querySingle adds LIMIT 1 to the query, so only one row is read.
        List<T> models = query(new QueryBuilder());
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        QueryBuilder builder = new QueryBuilder();
        appendQuery(builder);
        return DatabaseUtils.longForQuery(database(), builder.getQuery(), builder.getStringArgs());
    }

    public void execute() {
        QueryBuilder builder = new QueryBuilder();
        appendQuery(builder);
        database().execSQL(builder.getQuery(), builder.getArgs());
    }

    public AsyncQuery async() {
        return new AsyncQuery(this);
    }

    private List<T> query(QueryBuilder builder) {
        appendQuery(builder);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(whereBase.getTable());
        List<T> models = new ArrayList<>();
        Cursor cursor = database().rawQuery(builder.getQuery(), builder.getStringArgs());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabaseForTable(whereBase.getTable());
    }
}
