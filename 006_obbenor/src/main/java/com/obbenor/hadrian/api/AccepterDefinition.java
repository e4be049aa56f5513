package com.obbenor.hadrian.api;

/**
 * JavaBean representing one accepter (listener) of the server, secure or not.
 */
public class AccepterDefinition extends AbstractConfigInfo implements SysDef {

    private boolean secureConnection;
    private AccepterSslInfo sslInfo;

    public boolean isSecureConnection() {
        return secureConnection;
    }

    public void setSecureConnection(boolean secureConnection) {
        this.secureConnection = secureConnection;
    }

    /**
     * Gets the SSL settings; null for a non-secure accepter.
     */
    public AccepterSslInfo getSslInfo() {
        return sslInfo;
    }

    /**
     * Stored independently of secureConnection: neither setter changes the other field, so callers
     * keep the two consistent.
     */
    public void setSslInfo(AccepterSslInfo sslInfo) {
        this.sslInfo = sslInfo;
    }

    public void validate() {}
}
