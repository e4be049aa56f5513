/*
 * Checks the cipher tables per protocol. The SEAS default protocol must be among the loaded ones,
 * and the TLS 1.3 suite name must appear for TLSv1.3 only. The default TLSv1.2 ciphers must be a
 * subset of the valid ones, and SSLv2 must get an empty list, not null.
 */
package com.obbenor.hadrian.api;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CipherConfigPropertiesTest {

    @Test
    void eachProtocolOffersItsOwnCiphersAndTheDefaultIsOneOfThem() {
        List<String> protocols = Arrays.asList(CipherConfigProperties.loadSSLProtocols(null, "SEAS"));
        assertTrue(protocols.contains(CipherConfigProperties.getDefaultProtocol("SEAS")));

        List<String> tls13 = CipherConfigProperties.getValidCiphersForProtocol("TLSv1.3");
        List<String> tls12 = CipherConfigProperties.getValidCiphersForProtocol("TLSv1.2");
        assertTrue(tls13.contains("TLS_AES_128_GCM_SHA256"));
        assertFalse(tls12.contains("TLS_AES_128_GCM_SHA256"));
        assertTrue(tls12.containsAll(CipherConfigProperties.getDefaultValidCiphersForProtocol("TLSv1.2")));
        assertTrue(CipherConfigProperties.getValidCiphersForProtocol("SSLv2").isEmpty());
    }
}
