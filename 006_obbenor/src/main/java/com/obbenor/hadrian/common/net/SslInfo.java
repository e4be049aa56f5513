/*
 * A mutable settings bean read by SecureConnectionFactory; every field starts null and nothing
 * here validates it.
 */
package com.obbenor.hadrian.common.net;

import java.util.List;

/**
 * TLS settings of one end of a connection: protocol(s), cipher suites, key store (with the alias
 * of the key to present) and trust store. Unset values fall back to the JDK defaults.
 */
public class SslInfo {

    /**
     * Comma-separated protocol names, which SecureConnectionFactory splits and trims; null keeps
     * the engine's enabled protocols.
     */
    private String protocol;
    /**
     * Null or an empty list keeps the engine's enabled suites; names are trimmed and unsupported
     * ones are dropped.
     */
    private List<String> cipherSuites;
    /**
     * Null or blank falls back to KeyStore.getDefaultType(), and so does trustStoreType.
     */
    private String keyStoreType;
    /**
     * When null, no key managers are built, so SSLContext uses its installed default.
     */
    private String keyStoreFile;
    private String keyStorePassword;
    private String trustStoreType;
    /**
     * When null, the installed default trust managers stay in place.
     */
    private String trustStoreFile;
    private String trustStorePassword;
    /**
     * Trimmed before lookup; blank counts as unset.
     */
    private String clientAlias;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public List<String> getCipherSuites() {
        return cipherSuites;
    }

    public void setCipherSuites(List<String> cipherSuites) {
        this.cipherSuites = cipherSuites;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public String getKeyStoreFile() {
        return keyStoreFile;
    }

    public void setKeyStoreFile(String keyStoreFile) {
        this.keyStoreFile = keyStoreFile;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getTrustStoreType() {
        return trustStoreType;
    }

    public void setTrustStoreType(String trustStoreType) {
        this.trustStoreType = trustStoreType;
    }

    public String getTrustStoreFile() {
        return trustStoreFile;
    }

    public void setTrustStoreFile(String trustStoreFile) {
        this.trustStoreFile = trustStoreFile;
    }

    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    public void setTrustStorePassword(String trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
    }

    public String getClientAlias() {
        return clientAlias;
    }

    public void setClientAlias(String clientAlias) {
        this.clientAlias = clientAlias;
    }
}
