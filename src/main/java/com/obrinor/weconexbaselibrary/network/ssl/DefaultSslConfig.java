/*
 * Builds one shared SslSettings when the class loads. It holds the platform default hostname
 * verifier, the first X509TrustManager from the system trust store, and a TLS socket factory built
 * on that trust manager. getSslConfig hands every caller this same mutable object.
 */
package com.obrinor.weconexbaselibrary.network.ssl;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL配置类
 */

public class DefaultSslConfig {

    private static final String TAG = "SSLDefaultConfig";

    /**
     * If creating the TLS context throws, the socket factory here stays null, while the verifier
     * and trust manager are already set.
     */
    private static final SslSettings sslConfig;

    static {
        sslConfig = new SslSettings();
        sslConfig.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        final X509TrustManager trustManager = systemTrustManager();
        sslConfig.setTrustManager(trustManager);
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 未取得系统TrustManager时传入null，使用平台默认校验
            sc.init(null, trustManager == null ? null : new TrustManager[]{trustManager}, new SecureRandom());
            sslConfig.setSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, e.getMessage());
        } catch (KeyManagementException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 获取系统默认的证书校验器
     *
     * @return 系统默认的X509TrustManager，获取失败时为null
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used; null is returned if there is none or if
            // the factory fails.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, e.getMessage());
        } catch (KeyStoreException e) {
            Logger.error(TAG, e.getMessage());
        }
        return null;
    }

    public static SslSettings getSslConfig() {
        return sslConfig;
    }
}
