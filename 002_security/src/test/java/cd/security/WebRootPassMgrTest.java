/*
 * Tests WebRootPassMgr end to end against a fresh temporary CONFIG_DIR. Files are generated,
 * loaded back through FileProperty, and then used to encrypt, decrypt and digest. The system
 * property is set before each test and cleared after it, so no test reads files left by another.
 * The failure tests damage the generated .enc and .digest files one at a time and check which
 * CryptoException code getInstance reports.
 */
package cd.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WebRootPassMgrTest {

    @TempDir
    Path configDir;

    @BeforeEach
    public void setConfigDir() {
        System.setProperty("CONFIG_DIR", configDir.toString());
    }

    @AfterEach
    public void clearConfigDir() {
        System.clearProperty("CONFIG_DIR");
    }

    /**
     * Returns the message of whatever RuntimeException getInstance throws for the given property
     * source.
     */
    private String failureOf(PropertyCallback callback) {
        return assertThrows(RuntimeException.class, () -> WebRootPassMgr.getInstance(callback)).getMessage();
    }

    @Test
    public void generatedFilesVerifyAndPasswordsRoundTrip() throws Exception {
        WebRootPassMgr.generatePasswordToFiles();
        assertTrue(new File(configDir.toFile(), "SCCRootPass.enc").isFile());
        assertTrue(new File(configDir.toFile(), "SCCRootPass.digest").isFile());

        WebRootPassMgr mgr = WebRootPassMgr.getInstance(new FileProperty());
        String first = mgr.encryptPassword("first secret");
        String second = mgr.encryptPassword("another-value-2");
        assertNotEquals(first, second);
        assertArrayEquals("first secret".getBytes(), mgr.decryptPassword(first));
        assertArrayEquals("another-value-2".getBytes(), mgr.decryptPassword(second));
        // A blank ciphertext yields null instead of an exception.
        assertNull(mgr.decryptPassword(" "));

        // In the two-argument forms the salt comes first, and the same salt must be given for
        // encryption and decryption.
        String salted = mgr.encryptPassword("42", "salted secret");
        assertArrayEquals("salted secret".getBytes(), mgr.decryptPassword("42", salted));
        // A different key (wrong or missing salt) fails instead of returning garbage.
        assertEquals(CryptoException.CACL014E, assertThrows(CryptoException.class,
                () -> mgr.decryptPassword(salted)).getMessage());
        assertEquals(CryptoException.CACL014E, assertThrows(CryptoException.class,
                () -> mgr.decryptPassword("43", salted)).getMessage());

        // A manager made with the no-argument constructor, which loads no files, gives the same
        // digest text.
        assertEquals(mgr.digest("text"), new WebRootPassMgr().digest("text"));
    }

    @Test
    public void damagedFilesAreRefusedWithTheirKey() throws Exception {
        WebRootPassMgr.generatePasswordToFiles();
        Path digest = configDir.resolve("SCCRootPass.digest");
        Path enc = configDir.resolve("SCCRootPass.enc");
        String goodDigest = Files.readString(digest);

        // An appended newline alone makes the stored digest disagree (CACL009E). An empty file
        // gives a different code (CACL007E).
        Files.writeString(digest, goodDigest + "\n");
        assertEquals(CryptoException.CACL009E, failureOf(new FileProperty()));
        Files.writeString(digest, "");
        assertEquals(CryptoException.CACL007E, failureOf(new FileProperty()));

        // With the digest restored, only the blob is damaged and then removed, so each of these
        // codes points at the .enc file.
        Files.writeString(digest, goodDigest);
        Files.write(enc, "not an encrypted blob".getBytes());
        assertEquals(CryptoException.CACL004E, failureOf(new FileProperty()));
        Files.delete(enc);
        assertEquals(CryptoException.CACL002E, failureOf(new FileProperty()));
    }

    @Test
    public void missingConfigDirIsRefused() {
        // Clears the property that setConfigDir set, so both generating and loading must fail. The
        // message is checked only by its prefix.
        System.clearProperty("CONFIG_DIR");
        assertThrows(RuntimeException.class, WebRootPassMgr::generatePasswordToFiles);
        assertTrue(failureOf(new FileProperty()).startsWith("Please specify the CONFIG_DIR"));
    }
}
