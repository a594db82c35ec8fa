package com.obrinor.request.builder;

/**
 * <pre>
 *      说明：不再关注 onServerReturnError(String error)，
 *           调用该方法会抛出IllegalArgumentException
 * </pre>
 */

public abstract class SimpleCallback<T> implements Callback2<T> {

    @Override
    public final void onServerReturnError(String error) {
        throw new IllegalArgumentException("Do not call this method[onServerReturnError(String error)]");
    }

    public abstract void onServerReturnError(int code, String error);
}
