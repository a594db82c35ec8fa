// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: only its nested
// PropertyConverter, which the project's generated *_Table classes implement to turn a column name into its
// property.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
