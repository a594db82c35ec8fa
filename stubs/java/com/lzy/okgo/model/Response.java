// Stand-in for OkGo 3's response (com.lzy.okgo.model.Response), not served by any registry here:
// body() is the converted body.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** The converted body (null after an error). */
    public T body() {
        return body;
    }

    // Read by the stand-in (com.lzy.okgo.request.base.Request, com.lzy.okgo.callback.AbsCallback).
    public Throwable getException() {
        return exception;
    }
}
