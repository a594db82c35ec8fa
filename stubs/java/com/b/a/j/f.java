// Stand-in for OkGo 3's response under the obfuscated name that payrealization's models import
// (com.b.a.j.f), not served by any registry here: e() is the converted body.
package com.b.a.j;

public class f<T> {

    private final T body;
    private final Throwable exception;

    public f(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** The converted body (null after an error). */
    public T e() {
        return body;
    }

    // Read by the stand-in (com.b.a.k.a.e, com.b.a.c.a_2).
    public Throwable getException() {
        return exception;
    }
}
