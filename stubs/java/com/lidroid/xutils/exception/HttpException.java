// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry here: the failure that
// RequestCallBack.onFailure receives (an I/O error, or an HTTP status of 300 and above).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status, or 0 when no response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
