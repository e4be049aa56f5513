/*
 * Decides by name matching alone: it rejects first, then requires a SHA-2 MAC or an AEAD mode.
 */
package com.obbenor.hadrian.common.net;

/**
 * Tells which TLS cipher suites may be used in FIPS mode: AES suites with SHA-2 MACs or AEAD,
 * no anonymous, export, NULL or MD5 suites.
 */
public class FipsUtil {

    public static boolean isFipsApprovedCipher(String cipher) {
        if (cipher == null || !cipher.startsWith("TLS_") || !cipher.contains("_AES_")) {
            return false;
        }
        if (cipher.contains("_anon_") || cipher.contains("_EXPORT_") || cipher.contains("_NULL_") || cipher.endsWith("_MD5")) {
            return false;
        }
        // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 passes, while TLS_RSA_WITH_AES_128_CBC_SHA fails
        // here because it ends in _SHA and has no GCM or CCM.
        return cipher.endsWith("_SHA256") || cipher.endsWith("_SHA384") || cipher.contains("_GCM_") || cipher.contains("_CCM");
    }
}
