/*
 * HTTP client that changes only the default timeout, returning 45.
 */
package com.obrinor.jsykt.justgo.config;

import com.obrinor.weconexbaselibrary.http.OkHttpRequestClient;

/**
 * 请求超时配置
 *
 */
public class VersionConfig extends OkHttpRequestClient {

    @Override
    public long getDefaultTimeout() {
        return 45L;
    }
}
