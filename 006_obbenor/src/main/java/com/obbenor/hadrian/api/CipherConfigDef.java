package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The cipher configuration of one SSL protocol: the cipher suites it supports and the ones enabled by
 * default.
 */
public class CipherConfigDef {

    private String protocol;
    private List<String> ciphers = new ArrayList<String>();
    private List<String> defaultCiphers = new ArrayList<String>();

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public List<String> getCiphers() {
        return ciphers;
    }

    public void setCiphers(List<String> ciphers) {
        this.ciphers = ciphers;
    }

    public List<String> getDefaultCiphers() {
        return defaultCiphers;
    }

    public void setDefaultCiphers(List<String> defaultCiphers) {
        this.defaultCiphers = defaultCiphers;
    }
}
