/*
 * Configures the global OkGo client. It builds an OkHttpClient with body-level logging, 60-second
 * read, write and connect timeouts and a hostname verifier. It also adds common headers that
 * accept JSON and send form-encoded content. init is meant to run once with the Application before
 * requests rely on these settings, since every setting is placed on the OkGo singleton.
 */
package com.norrerix.payrealization.http.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * @description okGo网络请求初始化
 */
public class OkGoUtil {
    public static void init(Application application) {

        // These are sent on every request through addCommonHeaders at the end of the builder
        // chain.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept", "application/json;charset=UTF-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);

        builder.readTimeout(60L, TimeUnit.SECONDS);   //全局的读取超时时间
        builder.writeTimeout(60L, TimeUnit.SECONDS);  //全局的写入超时时间
        builder.connectTimeout(60L, TimeUnit.SECONDS);//全局的连接超时时间

        // Hostnames are checked by delegating to the platform default verifier, the same check
        // HttpsURLConnection applies.
        builder.hostnameVerifier(new SafeHostnameVerifier());

        OkGo.getInstance().init(application)                          //必须调用初始化
                .setOkHttpClient(builder.build())               //使用上面配置的OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)                              //全局统一缓存时间，永不过期
                .setRetryCount(0)                               //全局统一超时重连次数，不重连
                .addCommonHeaders(headers);                     //全局公共头
    }

    /**
     * https 域名校验
     */
    private static class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
