/*
 * Single-method interface that turns an encoded certificate input stream into a decoded input
 * stream.
 */
package com.tools.code.request.https;

import java.io.InputStream;

public interface CertificateEncryption {
    public InputStream decode(InputStream encodedInputStream);
}
