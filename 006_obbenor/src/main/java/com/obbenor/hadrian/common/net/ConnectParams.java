/*
 * A mutable bean that is filled through its setters before connecting; host and sslInfo start null
 * and port starts at zero, and nothing here checks them.
 */
package com.obbenor.hadrian.common.net;

/**
 * Where a client connects to: host, port and, for TLS, the SSL settings (null = plain TCP).
 */
public class ConnectParams {

    private String host;
    private int port;
    private SslInfo sslInfo;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public SslInfo getSslInfo() {
        return sslInfo;
    }

    public void setSslInfo(SslInfo sslInfo) {
        this.sslInfo = sslInfo;
    }
}
