// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the @Database
// annotation as MyDataBase uses it. The project's generated MyDataBaseEtuPayDB_Database carries its values.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();

    String generatedClassSeparator() default "_";

    boolean foreignKeysSupported() default false;
}
