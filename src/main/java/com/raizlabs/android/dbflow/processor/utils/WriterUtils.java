/*
 * Passes a definition's package name and type spec, then the processing environment's Filer,
 * through a chained call and reports the outcome as a boolean.
 */
package com.raizlabs.android.dbflow.processor.utils;

import com.a.a.g;
import com.raizlabs.android.dbflow.processor.definition.BaseDefinition;
import com.raizlabs.android.dbflow.processor.model.ProcessorManager;

import java.io.IOException;

public class WriterUtils {
    public static boolean writeBaseDefinition(BaseDefinition baseDefinition, ProcessorManager manager) {
        boolean success;
        try {
            g.a(baseDefinition.packageName,
                    baseDefinition.getTypeSpec())
                    .a().a(manager.getProcessingEnvironment().getFiler());
            success = true;
        } catch (IOException e) {
            // Only an IOException from the chain maps to false; any other exception propagates to
            // the caller.
            success = false;
        }
        return success;
    }
}
