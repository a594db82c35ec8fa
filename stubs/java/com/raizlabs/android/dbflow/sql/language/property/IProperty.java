// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the column type that
// the project's generated *_Table.getAllColumnProperties returns; Method.count() is one too. getQuery gives
// its SQL text in a column list or ORDER BY.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}
