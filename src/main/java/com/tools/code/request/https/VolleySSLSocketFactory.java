/*
 * Builds a TLS socket factory whose trust managers come only from the certificates in a BKS key
 * store, loaded from the app's assets with the configured password. No key managers and no custom
 * random source are passed. Any failure, such as a missing asset or a wrong password, is thrown to
 * the caller.
 */
package com.tools.code.request.https;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 信任 assets 中自签名证书库（CertificateConfig.trustStoreFileName，BKS）的 SSLSocketFactory
 */
public class VolleySSLSocketFactory {

    public static SSLSocketFactory getSSLSocketFactory(Context context) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(CertificateConfig.KEY_STORE_TYPE_BKS);
        InputStream in = context.getAssets().open(CertificateConfig.trustStoreFileName);
        try {
            trustStore.load(in, CertificateConfig.trustStorePassword.toCharArray());
        } finally {
            // Closed in finally so that a failed load still releases the asset stream.
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
