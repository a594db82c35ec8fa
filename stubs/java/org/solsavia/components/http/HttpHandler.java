// Stand-in for the solsavia HTTP component (org.solsavia.components.http.HttpHandler), part of the native
// "etuble-core" wristband SDK, not served by any registry here. Written from its callers in com/norrerix/etublecore
// (ZhihuiBleBizProxy, ZhihuiDevice, ZhihuiHealth, ZhihuiRecharge, ZhihuiToken). Working, over HttpURLConnection: the
// Builder collects a request (host, global params, path, form params or a body), and execute() POSTs it on a thread
// of its own (the global and the request's params as a UTF-8 form, leaving out null values; or the body as its media
// type) and tells the Callback on the main thread: onSuccess with the reply's text when the status is 200, else
// onFailure.
package org.solsavia.components.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHandler {

    /** Told how a request ended. */
    public interface Callback {
        void onSuccess(String body);

        void onFailure(Throwable error);
    }

    public static class Builder {
        private boolean debug;
        private String host;
        private final Map<String, Object> globalParams = new LinkedHashMap<String, Object>();
        private String path;
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();
        private String mediaType;
        private String body;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        /** A parameter sent with every request from now on. */
        public Builder setGlobalParams(String key, Object value) {
            globalParams.put(key, value);
            return this;
        }

        /** Starts a new POST request to this path on the host. */
        public Builder post(String path) {
            this.path = path;
            params.clear();
            mediaType = null;
            body = null;
            return this;
        }

        public Builder params(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public void execute(final Callback callback) {
            final String url = host + path;
            final String type = body != null ? mediaType : "application/x-www-form-urlencoded; charset=UTF-8";
            StringBuilder form = new StringBuilder();
            Map<String, Object> fields = new LinkedHashMap<String, Object>(globalParams);
            fields.putAll(params);
            try {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    if (e.getValue() != null) {
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            final byte[] content = (body != null ? body : form.toString()).getBytes(StandardCharsets.UTF_8);
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", type);
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(content);
                    }
                    if (conn.getResponseCode() != 200) {
                        throw new IOException("HTTP " + conn.getResponseCode() + ": POST " + url);
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) != -1; ) {
                            reply.write(b, 0, n);
                        }
                    }
                    final String text = new String(reply.toByteArray(), StandardCharsets.UTF_8);
                    main.post(() -> callback.onSuccess(text));
                } catch (final IOException e) {
                    main.post(() -> callback.onFailure(e));
                }
            }).start();
        }
    }
}
