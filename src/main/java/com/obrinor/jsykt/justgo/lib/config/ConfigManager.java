/*
 * Keeps one shared environment config, starting from DefaultEnvConfig, and exposes its base URL
 * and request executor. Creating the manager, and every later config swap, pushes the base URL
 * into AppConfig.INSTANCE through setAuthToken. The session token goes there separately, through
 * setClientId.
 */
package com.obrinor.jsykt.justgo.lib.config;

import com.obrinor.request.AppConfig;
import com.obrinor.request.RequestExecutor;

/**
 * 配置管理类
 */
public class ConfigManager {
    private static ConfigManager instance;
    private EnvConfig envConfig;

    private ConfigManager() {
        // 默认使用DefaultEnvConfig
        envConfig = new DefaultEnvConfig();
        // 请求插件：设置baseUrl
        AppConfig.INSTANCE.setAuthToken(getBaseUrl());
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getBaseUrl() {
        return envConfig.getBaseUrl();
    }

    public RequestExecutor getClientConfig() {
        return envConfig.getClientConfig();
    }

    /**
     * 允许外部设置自定义配置
     */
    public void setEnvConfig(EnvConfig config) {
        // The assignment must come first because getBaseUrl below reads the new config; a null
        // config makes that call throw.
        this.envConfig = config;
        // 请求插件：更新baseUrl
        AppConfig.INSTANCE.setAuthToken(getBaseUrl());
    }

    /**
     * 设置全局会话ID
     */
    public void setSessionToken(String sessionToken){
        // 请求插件：设置会话ID
        AppConfig.INSTANCE.setClientId(sessionToken);
    }
}
