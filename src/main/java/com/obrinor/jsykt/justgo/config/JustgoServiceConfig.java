/*
 * Request executor whose HTTP engine is a VersionConfig, so its requests use that client's timeout
 * of 45.
 */
package com.obrinor.jsykt.justgo.config;

import com.obrinor.request.RequestExecutor;
import com.obrinor.weconexbaselibrary.http2.HttpEngine;

/**
 * 设置服务执行器
 *
 */
public class JustgoServiceConfig extends RequestExecutor {

    @Override
    protected HttpEngine createClient() {
        return new VersionConfig();
    }
}
