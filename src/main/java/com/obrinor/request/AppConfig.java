/*
 * Holds request settings: base host, auth token and client id. There is one shared instance, plus
 * a cache that gives one separate instance per key.
 */
package com.obrinor.request;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    /**
     * All three fields start as empty strings rather than null.
     */
    protected String baseHost;
    protected String authToken;
    protected String clientId;

    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
        baseHost = "";
        authToken = "";
        clientId = "";
    }

    public String getBaseHost() {
        return baseHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * getInstance is synchronized, so concurrent callers with the same key get the same instance.
     * An entry is never removed, and a null key is accepted by the HashMap.
     */
    public static class ConfigCache {

        private static Map<String, AppConfig> instances = new HashMap<>();

        public synchronized static AppConfig getInstance(String uniCode) {
            AppConfig config = instances.get(uniCode);
            if(config == null) {
                config = new AppConfig();
                instances.put(uniCode, config);
            }
            return config;
        }

    }

}
