package com.calvevo.agent.collector.connection;

import com.calvevo.agent.Agent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The SSL context of the collector connections: the JVM's trust store, or the certificates of the
 * CA bundle file when one is configured. (Host names are checked by the socket factory, not here.)
 */
public final class SslContextFactory {

    private SslContextFactory() {
    }

    public static SSLContext create(boolean allowAllHostnames, boolean useSsl, String caBundlePath) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            if (useSsl && caBundlePath != null && caBundlePath.length() > 0) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(readBundle(caBundlePath));
                context.init(null, factory.getTrustManagers(), new SecureRandom());
            } else {
                context.init(null, null, new SecureRandom());
            }
            return context;
        } catch (Exception e) {
            Agent.logger.warning("Unable to set up SSL with the CA bundle {}: {}", caBundlePath, e.toString());
            try {
                return SSLContext.getDefault();
            } catch (Exception again) {
                throw new IllegalStateException(again);
            }
        }
    }

    private static KeyStore readBundle(String path) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        InputStream in = new FileInputStream(path);
        try {
            int i = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                store.setCertificateEntry("ca-" + i++, certificate);
            }
        } finally {
            in.close();
        }
        return store;
    }
}
