// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: a list of conditions
// joined by AND/OR in the order given ("a OR b AND c" as SQL reads it); ConditionGroup.clause() is the
// parenthesised group that the project's generated adapters return from getPrimaryConditionClause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean useParenthesis;

    ConditionGroup(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
    }

    public static ConditionGroup clause() {
        return new ConditionGroup(true);
    }

    public ConditionGroup and(SQLCondition condition) {
        return add(" AND ", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return add(" OR ", condition);
    }

    ConditionGroup add(String separator, SQLCondition condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder builder) {
        if (useParenthesis) {
            builder.append('(');
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                builder.append(separators.get(i));
            }
            conditions.get(i).appendConditionToQuery(builder);
        }
        if (useParenthesis) {
            builder.append(')');
        }
    }
}
