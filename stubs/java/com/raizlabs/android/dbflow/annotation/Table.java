// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the @Table
// annotation on the wristband models. The project's generated *_Adapter classes carry the table definitions.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";

    Class<?> database();
}
