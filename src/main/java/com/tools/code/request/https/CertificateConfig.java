/*
 * Interface constants giving two keystore type names plus truststore and client keystore file
 * names, passwords and alias.
 */
package com.tools.code.request.https;

public interface CertificateConfig {

    String KEY_STORE_TYPE_BKS = "bks";
    String KEY_STORE_TYPE_P12 = "PKCS12";

    String trustStoreFileName = "client.truststore";
    String keyStoreFileName = "client.key.p12";
    String trustStorePassword = "";
    String keyStorePassword = "";
    String alias = null;
}
