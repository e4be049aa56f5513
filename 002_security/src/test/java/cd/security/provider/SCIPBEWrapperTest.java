/*
 * Tests SCIPBEWrapper together with SCIHash and SCIUtil. The SCIDefs.ALGDEFAULT_PROPERTY system
 * property picks the algorithm only when a blob is encrypted, and it is cleared after every test.
 * Decryption must work without it, because each blob carries the parameters it was made with.
 */
package cd.security.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class SCIPBEWrapperTest {

    @AfterEach
    public void clearAlgorithm() {
        System.clearProperty(SCIDefs.ALGDEFAULT_PROPERTY);
    }

    @Test
    public void blobRecordsItsOwnParameters() throws Exception {
        System.setProperty(SCIDefs.ALGDEFAULT_PROPERTY, "aes");
        byte[] aesBlob = new SCIPBEWrapper().encrypt("pw".getBytes(), "data".getBytes());
        System.clearProperty(SCIDefs.ALGDEFAULT_PROPERTY);
        byte[] desBlob = new SCIPBEWrapper().encrypt("pw".getBytes(), "data".getBytes());

        // An AES blob still decrypts under the DESede default; new blobs are not SHA-1.
        assertArrayEquals("data".getBytes(), new SCIPBEWrapper(aesBlob).decrypt("pw".getBytes()));
        assertArrayEquals("data".getBytes(), new SCIPBEWrapper(desBlob).decrypt("pw".getBytes()));
        assertFalse(new SCIPBEWrapper(desBlob).isEncryptedWithSha1());
    }

    @Test
    public void wrongPasswordAndDamagedBlobsThrow() throws Exception {
        byte[] blob = new SCIPBEWrapper().encrypt("pw".getBytes(), "data".getBytes());
        // Twenty different wrong passwords are tried, and each must throw rather than return
        // bytes.
        for (int i = 0; i < 20; i++) {
            byte[] wrong = ("wrong" + i).getBytes();
            assertThrows(SCIProviderException.class, () -> new SCIPBEWrapper(blob).decrypt(wrong));
        }
        // Bytes that are not a blob are refused by the constructor, before any password is given.
        assertThrows(SCIProviderException.class, () -> new SCIPBEWrapper("garbage".getBytes()));
        assertThrows(SCIProviderException.class, () -> SCIUtil.decode("not base64!"));
    }

    @Test
    public void hashesAreStandardBase64() throws Exception {
        // Digest files hold this exact text, so the encoding must be plain padded Base64.
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", SCIHash.sha2("abc".getBytes()));
        // A round trip through encode and decode must keep negative, zero and positive byte
        // values.
        assertArrayEquals(new byte[] {-1, 0, 1}, SCIUtil.decode(SCIUtil.encode(new byte[] {-1, 0, 1})));
    }
}
