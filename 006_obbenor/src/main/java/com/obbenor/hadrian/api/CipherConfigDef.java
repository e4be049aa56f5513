package com.obbenor.hadrian.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The cipher configuration of one SSL protocol: the cipher suites it supports and the ones enabled by
 * default.
 */
public class CipherConfigDef {

    private List<String> ciphers = new ArrayList<String>();
    private List<String> defaultCiphers = new ArrayList<String>();

    public List<String> getCiphers() {
        return ciphers;
    }

    public List<String> getDefaultCiphers() {
        return defaultCiphers;
    }
}
