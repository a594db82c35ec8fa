// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: what a WHERE or SET
// part takes: a Condition or a ConditionGroup, which writes itself into a QueryBuilder.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLCondition {
    void appendConditionToQuery(QueryBuilder builder);
}
