/*
 * Made per SslInfo and used in two steps: getSSLContext builds the context once, then the
 * ToBeSupported methods filter the configured names against what a given engine supports. Key and
 * trust material come from files that are read when the context is first built; stores left unset
 * keep the installed defaults.
 */
package com.obbenor.hadrian.common.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the SSLContext of one end of a connection from its SslInfo, and picks the protocols and
 * cipher suites to enable from those configured there (all the engine enables when none are set).
 */
public class SecureConnectionFactory {

    private SslInfo sslInfo;
    /**
     * Built on first use and cached; the getter is synchronized so that concurrent callers build
     * it only once.
     */
    private SSLContext sslContext;

    public SecureConnectionFactory(SslInfo sslInfo) {
        this.sslInfo = sslInfo;
    }

    public synchronized SSLContext getSSLContext() throws IOException {
        // A failed build throws before the assignment, so the field stays null and the next call
        // tries again.
        if (sslContext == null) {
            try {
                KeyManager[] keyManagers = null;
                if (sslInfo.getKeyStoreFile() != null) {
                    char[] password = toChars(sslInfo.getKeyStorePassword());
                    KeyStore keyStore = load(sslInfo.getKeyStoreType(), sslInfo.getKeyStoreFile(), password);
                    String alias = sslInfo.getClientAlias();
                    // A blank alias passes the whole key store to the key manager, which may then
                    // choose any key in it.
                    if (alias != null && alias.trim().length() > 0) {
                        // only the key of the configured alias is offered
                        KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(password);
                        // An empty in-memory PKCS12 store, set up by load(null, null), that holds
                        // just that entry under the same password so that kmf.init below can
                        // recover it.
                        KeyStore single = KeyStore.getInstance("PKCS12");
                        single.load(null, null);
                        single.setEntry(alias, keyStore.getEntry(alias.trim(), protection), protection);
                        keyStore = single;
                    }
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(keyStore, password);
                    keyManagers = kmf.getKeyManagers();
                }
                TrustManager[] trustManagers = null;
                if (sslInfo.getTrustStoreFile() != null) {
                    KeyStore trustStore = load(sslInfo.getTrustStoreType(), sslInfo.getTrustStoreFile(),
                            toChars(sslInfo.getTrustStorePassword()));
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(trustStore);
                    trustManagers = tmf.getTrustManagers();
                }
                SSLContext context = SSLContext.getInstance("TLS");
                // Null managers make SSLContext use the installed defaults, and a null
                // SecureRandom uses the default source.
                context.init(keyManagers, trustManagers, null);
                sslContext = context;
            } catch (GeneralSecurityException e) {
                // Wrapped so that callers handle every setup failure as an IOException.
                throw new IOException("Cannot set up TLS: " + e.getMessage(), e);
            }
        }
        return sslContext;
    }

    public String[] getProtocolsToBeSupported(SSLEngine sslEngine) throws IOException {
        List<String> configured = null;
        if (sslInfo.getProtocol() != null) {
            // The protocol setting is comma-separated: "TLSv1.2, TLSv1.3" splits into two names,
            // which select trims.
            configured = Arrays.asList(sslInfo.getProtocol().split(","));
        }
        return select(configured, sslEngine.getSupportedProtocols(), sslEngine.getEnabledProtocols(), "protocols");
    }

    public String[] getCiphersToBeSupported(SSLEngine sslEngine) throws IOException {
        return select(sslInfo.getCipherSuites(), sslEngine.getSupportedCipherSuites(), sslEngine.getEnabledCipherSuites(),
                "cipher suites");
    }

    private static String[] select(List<String> configured, String[] supported, String[] enabled, String what)
            throws IOException {
        // With nothing configured, the engine's own defaults are kept.
        if (configured == null || configured.isEmpty()) {
            return enabled;
        }
        List<String> supportedList = Arrays.asList(supported);
        List<String> selected = new ArrayList<String>();
        // Keeps the configured order and silently drops unsupported names: [TLSv1.3, SSLv2]
        // against an engine that supports only TLSv1.3 gives [TLSv1.3]. Because the check is
        // against supported names rather than enabled ones, a name that is disabled by default can
        // still be turned on.
        for (String name : configured) {
            if (supportedList.contains(name.trim())) {
                selected.add(name.trim());
            }
        }
        if (selected.isEmpty()) {
            // Setup fails only when no name survives; it does not fall back to the defaults.
            throw new IOException("None of the configured " + what + " is supported: " + configured);
        }
        return selected.toArray(new String[selected.size()]);
    }

    private static KeyStore load(String type, String file, char[] password) throws IOException, GeneralSecurityException {
        // A null or blank type uses KeyStore.getDefaultType(); a missing file fails with
        // FileNotFoundException.
        KeyStore keyStore = KeyStore.getInstance(type != null && type.trim().length() > 0 ? type.trim() : KeyStore.getDefaultType());
        InputStream in = new FileInputStream(file);
        try {
            keyStore.load(in, password);
        } finally {
            // Closed in finally, so a wrong password or a corrupt file does not leak the stream.
            in.close();
        }
        return keyStore;
    }

    private static char[] toChars(String password) {
        return password == null ? null : password.toCharArray();
    }

    /**
     * Joins names for messages, so [a, b] gives "a, b"; null gives an empty string.
     */
    public static String sa2s(String[] strings) {
        return strings == null ? "" : String.join(", ", strings);
    }
}
