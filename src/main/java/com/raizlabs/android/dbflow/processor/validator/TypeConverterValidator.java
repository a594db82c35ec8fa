/*
 * Checks that a type converter definition resolved both its model and database type names, and
 * logs an error through the manager for the first one that is missing.
 */
package com.raizlabs.android.dbflow.processor.validator;

import com.raizlabs.android.dbflow.processor.definition.TypeConverterDefinition;
import com.raizlabs.android.dbflow.processor.model.ProcessorManager;

public class TypeConverterValidator implements Validator<TypeConverterDefinition> {

    @Override
    public boolean validate(ProcessorManager manager, TypeConverterDefinition element) {
        boolean isValid = false;
        // The model type is checked first, so a converter missing both names reports only the
        // model error; the result is true only when neither name is null.
        if (element.getModelTypeName() == null) {
            manager.logError("TypeConverter: " + element.getClassName().toString() + " uses an unsupported Model Element " +
                    "parameter. If it has type parameters, you must remove them or subclass it" +
                    "for proper usage.");
        } else if (element.getDbTypeName() == null) {
            manager.logError("TypeConverter: " + element.getClassName().toString() + " uses an unsupported DB Element " +
                    "parameter. If it has type parameters, you must remove them or subclass it for proper usage.");
        } else {
            isValid = true;
        }

        return isValid;
    }
}
