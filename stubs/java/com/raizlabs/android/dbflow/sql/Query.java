// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the common shape of
// this runtime's query pieces (Select, Delete, Update, From, Set, Where): each writes its SQL and values
// into a QueryBuilder.
package com.raizlabs.android.dbflow.sql;

public interface Query {
    void appendQuery(QueryBuilder builder);
}
