/*
 * Base for API services that hands each request to the executor of the current ConfigManager
 * config.
 */
package com.obrinor.jsykt.justgo.lib.api;

import com.obrinor.jsykt.justgo.lib.request.ApiRequest;
import com.obrinor.jsykt.justgo.lib.config.ConfigManager;
import com.obrinor.request.RequestExecutor;

/**
 * API服务基类
 */
public class BaseApiService {
    protected void execute(ApiRequest<?, ?> request) {
        if (null != request) {
            // Null requests are dropped silently, and the executor is fetched anew on every call.
            getHttpClient().execute(request);
        }
    }

    protected RequestExecutor getHttpClient() {
        return ConfigManager.getInstance().getClientConfig();
    }
}
