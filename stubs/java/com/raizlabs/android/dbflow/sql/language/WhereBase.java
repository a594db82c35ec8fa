// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: what a WHERE part
// follows (a SELECT/DELETE ... FROM or an UPDATE ... SET) and the model class it works on.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public interface WhereBase<T> extends Query {
    Class<T> getTable();
}
