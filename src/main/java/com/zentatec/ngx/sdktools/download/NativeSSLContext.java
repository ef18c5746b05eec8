package com.zentatec.ngx.sdktools.download;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

/**
 * A factory for {@link SSLContext} objects that use the platform's default
 * SSL certificate verification, which allows HTTPUrlConnection objects
 * to connect to an https url.
 */

public class NativeSSLContext {

    // The only constructor is private: this class should not be instantiated.
    private NativeSSLContext() {}

    public static SSLContext getInstance(String protocol)
            throws NoSuchAlgorithmException {
        // Each call returns a fresh, already initialized context that callers can use directly.
        return init(SSLContext.getInstance(protocol));
    }

    public static SSLContext getInstance(String protocol, Provider provider)
            throws NoSuchAlgorithmException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    public static SSLContext getInstance(String protocol, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    private static SSLContext init(SSLContext sslContext) {
        try {
            // Null key managers, trust managers and random source make the context use the
            // platform defaults for certificate checking.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (KeyManagementException e) {
            // A failed init is rethrown unchecked, so callers only need to handle the algorithm
            // and provider exceptions.
            throw new RuntimeException("Failed to initialize an SSLContext.", e);
        }
    }
}
