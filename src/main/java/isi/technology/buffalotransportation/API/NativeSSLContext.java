/*
 * Returns SSLContext instances that are already initialized, so callers can use them without
 * calling init themselves. Each of the three factories forwards to the matching
 * SSLContext.getInstance overload and then to init; the private constructor keeps the class
 * static-only.
 */
package isi.technology.buffalotransportation.API;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

public class NativeSSLContext {
    private NativeSSLContext() {
    }

    public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        return init(SSLContext.getInstance(protocol));
    }

    public static SSLContext getInstance(String protocol, Provider provider) throws NoSuchAlgorithmException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    public static SSLContext getInstance(String protocol, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        return init(SSLContext.getInstance(protocol, provider));
    }

    private static SSLContext init(SSLContext context) {
        try {
            // Null key managers, trust managers and random source make JSSE use the installed
            // defaults; a KeyManagementException is rethrown as a RuntimeException, so the
            // factories declare only lookup exceptions.
            context.init(null, null, null);
            return context;
        } catch (KeyManagementException e) {
            throw new RuntimeException("Failed to initialize an SSLContext.", e);
        }
    }
}
