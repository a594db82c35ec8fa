/*
 * Holds a socket factory, a trust manager and a hostname verifier as plain settable fields, each
 * null until set; DefaultSslConfig fills them in its static block. The socket factory is typed as
 * the general SocketFactory.
 */
package com.obrinor.weconexbaselibrary.network.ssl;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public class SslSettings {
    private SocketFactory socketFactory;
    private TrustManager trustManager;
    private HostnameVerifier hostnameVerifier;

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public TrustManager getTrustManager() {
        return trustManager;
    }

    public void setTrustManager(TrustManager trustManager) {
        this.trustManager = trustManager;
    }

}
