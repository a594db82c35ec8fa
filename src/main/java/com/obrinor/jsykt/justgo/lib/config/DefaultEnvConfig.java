/*
 * Fallback environment that ConfigManager installs when it is created.
 */
package com.obrinor.jsykt.justgo.lib.config;

import com.obrinor.request.RequestExecutor;

/**
 * 默认配置实现
 */
public class DefaultEnvConfig implements EnvConfig {
    @Override
    public RequestExecutor getClientConfig() {
        // Returns a new RequestExecutor on every call, so each execute gets its own executor.
        return new RequestExecutor();
    }

    @Override
    public String getBaseUrl() {
        return "https://service.example";
    }
}
