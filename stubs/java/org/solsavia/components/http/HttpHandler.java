// Stand-in for the solsavia HTTP component (org.solsavia.components.http.HttpHandler), part of the native
// "etuble-core" wristband SDK, not served by any registry here. Written from its callers in com/norrerix/etublecore
// (ZhihuiBleBizProxy, ZhihuiDevice, ZhihuiHealth, ZhihuiRecharge, ZhihuiToken). Plain, with no network: the
// Builder collects a request (host, global params, path, form params or a body) and execute() answers it with
// Callback.onFailure. The etublecore OnRespCallback (missing) is to implement Callback.
package org.solsavia.components.http;

import java.io.IOException;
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

        /** Sends the request; there is no network here, so it fails. */
        public void execute(Callback callback) {
            callback.onFailure(new IOException("no network in this stand-in: POST " + host + path));
        }
    }
}
