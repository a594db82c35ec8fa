/*
 * Supplies the environment settings that ConfigManager is given: a base URL resolved once when the
 * class loads, and a new request executor with its own HTTP engine on every getClientConfig call.
 */
package com.obrinor.jsykt.justgo.config;

import com.obrinor.sdk.net.YTHttpUrl;
import com.obrinor.jsykt.justgo.lib.config.EnvConfig;
import com.obrinor.request.RequestExecutor;

/**
 * 配置服务器信息
 *
 */
public class JustgoEnvConfig implements EnvConfig {

    private static final String SERVER_URL = YTHttpUrl.at("http://203.0.113.10:9081");

    @Override
    public RequestExecutor getClientConfig() {
        return new JustgoServiceConfig();
    }

    @Override
    public String getBaseUrl() {
        return SERVER_URL;
    }
}
