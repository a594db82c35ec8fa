/*
 * Error-only callback: onSuccess is final and does nothing, so subclasses implement just onError.
 */
package com.obrinor.jsykt.justgo.lib.location;

import com.obrinor.request.builder.SimpleCallback;

public abstract class ServerErrorCallback<T> extends SimpleCallback<T> {

    @Override
    public final void onSuccess(T t) {
    }

    public abstract void onError(T t, String msg);
}
