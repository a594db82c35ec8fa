/*
 * Supplies ConfigManager with a base URL and a request executor; an implementation is swapped in
 * through setEnvConfig.
 */
package com.obrinor.jsykt.justgo.lib.config;

import com.obrinor.request.RequestExecutor;

/**
 * 环境配置接口，支持自定义实现
 */
public interface EnvConfig {
    RequestExecutor getClientConfig();
    String getBaseUrl();
}
