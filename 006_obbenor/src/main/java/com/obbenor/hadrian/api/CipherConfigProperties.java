package com.obbenor.hadrian.api;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * The SSL protocols and cipher suites offered per configuration type, taken from the JSSE provider of
 * this JVM. TLSv1.3 suites (TLS_AES_*, TLS_CHACHA20_*) belong to TLSv1.3 only, the other suites to the
 * older protocols.
 */
public class CipherConfigProperties {

    /**
     * Cache keyed by type; an entry, once stored, is returned for the life of the JVM and never
     * rebuilt.
     */
    private static final Map<String, Map<String, CipherConfigDef>> configDefs =
        new HashMap<String, Map<String, CipherConfigDef>>();

    private CipherConfigProperties() {
    }

    /**
     * Gets the cipher configuration of the type, keyed and sorted by protocol name.
     */
    public static synchronized Map<String, CipherConfigDef> getConfigDef(String type) {
        Map<String, CipherConfigDef> defs = configDefs.get(type);
        // Built once per type; getConfigDef returns the cached TreeMap itself, so a caller that
        // modifies it changes what later callers see.
        if (defs == null) {
            defs = new TreeMap<String, CipherConfigDef>();
            try {
                SSLContext context = SSLContext.getDefault();
                SSLParameters supported = context.getSupportedSSLParameters();
                List<String> enabled = Arrays.asList(context.getDefaultSSLParameters().getCipherSuites());
                List<String> defaultProtocols = Arrays.asList(context.getDefaultSSLParameters().getProtocols());
                for (String protocol : supported.getProtocols()) {
                    // Only protocols enabled by default are kept, even if the provider supports
                    // more.
                    if (!defaultProtocols.contains(protocol)) {
                        continue;
                    }
                    CipherConfigDef def = new CipherConfigDef();
                    for (String cipher : supported.getCipherSuites()) {
                        // Keeps a suite only when its TLSv1.3-ness matches the protocol: for
                        // "TLSv1.2", TLS_AES_128_GCM_SHA256 gives true != false and is skipped,
                        // while a suite without those prefixes gives false != false and is kept;
                        // for "TLSv1.3" the reverse holds. Names starting "TLS_EMPTY_" are always
                        // dropped.
                        if (cipher.startsWith("TLS_EMPTY_") || isTls13Cipher(cipher) != protocol.equals("TLSv1.3")) {
                            continue;
                        }
                        def.getCiphers().add(cipher);
                        if (enabled.contains(cipher)) {
                            def.getDefaultCiphers().add(cipher);
                        }
                    }
                    defs.put(protocol, def);
                }
            } catch (NoSuchAlgorithmException e) {
                // no JSSE provider: no protocol is offered
            }
            // Stored even when left empty by the exception, so a missing provider is not retried.
            configDefs.put(type, defs);
        }
        return defs;
    }

    private static boolean isTls13Cipher(String cipher) {
        return cipher.startsWith("TLS_AES_") || cipher.startsWith("TLS_CHACHA20_");
    }

    /**
     * Gets the protocol names of the configuration.
     */
    public static String[] loadSSLProtocols(Map<String, CipherConfigDef> defs, String type) {
        // A null map is fetched for the type; a non-null map is used as is and type is ignored.
        if (defs == null) {
            defs = getConfigDef(type);
        }
        return defs.keySet().toArray(new String[0]);
    }

    /**
     * Gets the newest protocol of the type's configuration, or null when it offers none.
     */
    public static String getDefaultProtocol(String type) {
        String[] protocols = loadSSLProtocols(getConfigDef(type), type);
        // The TreeMap sorts names as strings, so "TLSv1" < "TLSv1.1" < "TLSv1.2" < "TLSv1.3" and
        // the last entry is taken as newest.
        return protocols.length > 0 ? protocols[protocols.length - 1] : null;
    }

    /**
     * Gets the cipher suites the protocol supports; an unknown protocol gives an empty list.
     */
    public static List<String> getValidCiphersForProtocol(String protocol) {
        CipherConfigDef def = findDef(protocol);
        // Returns a copy, so callers can change the list without touching the cache.
        return def == null ? new ArrayList<String>() : new ArrayList<String>(def.getCiphers());
    }

    /**
     * Gets the cipher suites enabled by default for the protocol; an unknown protocol gives an empty list.
     */
    public static List<String> getDefaultValidCiphersForProtocol(String protocol) {
        CipherConfigDef def = findDef(protocol);
        return def == null ? new ArrayList<String>() : new ArrayList<String>(def.getDefaultCiphers());
    }

    /**
     * Every type's configuration is taken from the same provider, so the SEAS one serves.
     */
    private static CipherConfigDef findDef(String protocol) {
        return getConfigDef("SEAS").get(protocol);
    }
}
