/*
 * Checks CryptUtil's passphrase encryption, its header formats and its hashing. A BeforeAll step
 * makes sure the key file path exists, because header contents depend on it. One test moves that
 * file aside and restores it in finally, which relies on these tests not running at the same time.
 * Another swaps System.out to capture what main prints, and FIPS mode is switched through a system
 * property that is cleared afterwards.
 */
package com.obbenor.hadrian.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.security.provider.SecurityProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CryptUtilTest
{
    @BeforeAll
    static void keyFile() throws Exception
    {
        // the headers carry the algorithm only where ../conf/system/idmb2.enc exists
        Path keyFile = Paths.get("../conf/system/idmb2.enc");
        Files.createDirectories(keyFile.getParent());
        // An existing key file is left untouched; an empty one is created only when none is there.
        if (!Files.exists(keyFile))
        {
            Files.createFile(keyFile);
        }
    }

    @Test
    void passphraseRoundTripsAndSelfTestPasses() throws Exception
    {
        byte[] plain = "s3cret".getBytes(StandardCharsets.UTF_8);
        // encrypt followed by decrypt must give back the same bytes.
        assertArrayEquals(plain, CryptUtil.decrypt(CryptUtil.encrypt(plain)));

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // write and read take streams, so this round trip runs in memory.
        CryptUtil.write(file, "s3cret");
        assertEquals("s3cret", CryptUtil.read(new ByteArrayInputStream(file.toByteArray())));

        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The capture stream flushes on each println, and the real System.out is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(captured, true));
        try
        {
            CryptUtil.main(new String[0]);
        } finally
        {
            System.setOut(out);
        }
        String lines = captured.toString();
        assertTrue(lines.contains("passphrase encrypted properly"), lines);
        // Splitting on |passphrase| with limit -1 keeps trailing empty parts, so the part count
        // minus one is how often the marker occurs; main must print it exactly three times.
        assertEquals(3, lines.split("\\|passphrase\\|", -1).length - 1, lines);
    }

    @Test
    void tamperedHashedHeaderIsRejected() throws Exception
    {
        String header = CryptUtil.makeB64HeaderWithHash(null, "passphrase");
        assertTrue(CryptUtil.isValidB64HeaderWithHash(header));
        // Replacing the first four base64 characters changes the header's content, so its hash no
        // longer matches.
        assertFalse(CryptUtil.isValidB64HeaderWithHash("AAAA" + header.substring(4)));
    }

    @Test
    void hashedHeaderIsReadWithoutTheKeyFile() throws Exception
    {
        Path keyFile = Paths.get("../conf/system/idmb2.enc");
        Path aside = keyFile.resolveSibling("idmb2.enc.aside");
        // Files.move without options fails if an aside file is left over from an earlier run,
        // which stops the test before the real key file could be lost.
        Files.move(keyFile, aside);
        try
        {
            String header = CryptUtil.makeB64HeaderWithHash(null, "passphrase");
            assertEquals("passphrase", CryptUtil.read(new ByteArrayInputStream(header.getBytes(StandardCharsets.UTF_8))));
        } finally
        {
            Files.move(aside, keyFile);
        }
    }

    @Test
    void tokenHashForLogging() throws Exception
    {
        StringBuffer sb = new StringBuffer();
        CryptUtil.hash("SHA-256", "token".getBytes(StandardCharsets.UTF_8), sb, true);
        // The result is appended to sb as the algorithm name in braces followed by the base64
        // digest.
        assertEquals("{SHA-256}PEaenWxYddN6Q/NT1PiOYfz4EsZu7jRXRlpAsNpBU+A=", sb.toString());

        // FIPS mode never hashes with MD5: the default SHA-512 is used instead
        System.setProperty(SecurityProperties.FIPS_MODE, "true");
        try
        {
            sb.setLength(0);
            CryptUtil.hash("MD5", "token".getBytes(StandardCharsets.UTF_8), sb, true);
            assertTrue(sb.toString().startsWith("{SHA-512}"), sb.toString());
        } finally
        {
            System.clearProperty(SecurityProperties.FIPS_MODE);
        }
    }
}
