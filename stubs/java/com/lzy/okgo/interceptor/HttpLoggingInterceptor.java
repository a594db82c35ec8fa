// Stand-in for OkGo 3's logging interceptor (com.lzy.okgo.interceptor.HttpLoggingInterceptor), not
// served by any registry here: an OkHttp interceptor that logs each request and response through
// java.util.logging under the given tag, with headers and bodies at print level BODY.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    /**
     * Only BODY exists in this stub, unlike OkGo, whose Level also has NONE, BASIC and HEADERS;
     * here, until a level is set, printLevel stays null and intercept passes requests through
     * without logging.
     */
    public enum Level {
        BODY
    }

    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        out.append('\n').append(request.headers());
        RequestBody body = request.body();
        if (body != null) {
            out.append("(body: ").append(body.contentType()).append(")\n");
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            out.append(buffer.readUtf8());
        }
        logger.log(colorLevel, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log(colorLevel, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + ms + "ms)\n" + response.headers() + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
