/*
 * One instance serves one direction. The no-argument constructor prepares an encryptor, whose
 * encrypt fills salt, IV and cipherText. The byte[] constructor parses a blob into the same fields
 * for decrypt. These fields are the state shared by parsing, key derivation and both operations,
 * so deriveKey must run only once salt, iterationCount and cipherAlgorithm are set. A fresh random
 * salt and IV are drawn on every encrypt, so encrypting the same data twice gives different blobs.
 */
package cd.security.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SCIPBEWrapper class encrypts data with a password (password-based encryption) into a
 * self-describing blob, and decrypts such a blob.
 * 
 * Blob layout: int MAGIC | UTF hash algorithm | UTF cipher algorithm | int iteration count |
 * byte salt length + salt | byte IV length + IV | ciphertext of (MAGIC + data). The key is derived
 * with PBKDF2 over the recorded hash (HmacSHA256 for "SHA-256", HmacSHA1 for the legacy "SHA").
 * The cipher is SCIDefs.getAlgorithm() in CBC mode with PKCS5 padding at encryption time; a blob
 * always decrypts with the values it records.
 */
public class SCIPBEWrapper {

    /**
     * Marks a blob and, inside the ciphertext, a correct password.
     */
    private static final int MAGIC = 0x53434950;

    /**
     * Salt size used by encrypt; a parsed blob may carry any length from 0 to 255, as its length
     * prefix is one unsigned byte.
     */
    private static final int SALT_LENGTH = 16;

    /**
     * One generator, shared by all instances, for every salt and IV.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Written into the blob; it chooses the PBKDF2 function in deriveKey.
     */
    private String hashAlgorithm;

    /**
     * Set at each encrypt or read from the blob; it also decides the key length.
     */
    private String cipherAlgorithm;

    private int iterationCount;

    private byte[] salt;

    private byte[] iv;

    private byte[] cipherText;

    /**
     * Creates an encryptor. New blobs record SHA-256.
     */
    public SCIPBEWrapper() {
        // Hash and iteration count are fixed here, so encrypt writes them into the header; the
        // cipher is only chosen in encrypt.
        hashAlgorithm = SCIDefs.ALG_SHA2;
        iterationCount = SCIDefs.DEFAULT_ITERATION_COUNT;
    }

    /**
     * Creates a decryptor for an encrypted blob.
     * 
     * @param encrypted blob made by encrypt.
     * @throws SCIProviderException if the blob cannot be parsed.
     */
    public SCIPBEWrapper(byte[] encrypted) throws SCIProviderException {
        try {
            // Fields are read in the order encrypt writes them; a blob cut short ends in
            // EOFException, which is an IOException.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(encrypted));

            if (in.readInt() != MAGIC) {
                throw new SCIProviderException("Not an encrypted blob");
            }

            hashAlgorithm = in.readUTF();
            cipherAlgorithm = in.readUTF();
            iterationCount = in.readInt();
            salt = new byte[in.readUnsignedByte()];
            in.readFully(salt);
            iv = new byte[in.readUnsignedByte()];
            in.readFully(iv);
            // Everything after the IV is the ciphertext; at end of stream readAllBytes returns an
            // empty array, not null.
            cipherText = in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new SCIProviderException("Malformed encrypted blob", e);
        }
    }

    /**
     * encrypt. Encrypts data with the password.
     * 
     * @param password the password bytes.
     * @param data the data to encrypt.
     * @return the encrypted blob.
     * @throws Exception if the algorithm is not available or encryption fails.
     */
    public byte[] encrypt(byte[] password, byte[] data) throws Exception {
        // getAlgorithm() is asked at every encrypt, and its answer is recorded in the blob.
        cipherAlgorithm = SCIDefs.getAlgorithm();
        salt = new byte[SALT_LENGTH];
        RANDOM.nextBytes(salt);

        Cipher cipher = Cipher.getInstance(cipherAlgorithm + "/CBC/PKCS5Padding");
        // The IV is one cipher block long, e.g. 16 bytes for AES.
        iv = new byte[cipher.getBlockSize()];
        RANDOM.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password), new IvParameterSpec(iv));
        // MAGIC goes in front of the data, so 10 data bytes become 14 plain bytes and, padded to a
        // 16-byte block, 16 bytes of ciphertext.
        cipherText = cipher.doFinal(ByteBuffer.allocate(4 + data.length).putInt(MAGIC).put(data).array());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        // The header order must match the parsing constructor exactly.
        out.writeInt(MAGIC);
        out.writeUTF(hashAlgorithm);
        out.writeUTF(cipherAlgorithm);
        out.writeInt(iterationCount);
        out.writeByte(salt.length);
        out.write(salt);
        out.writeByte(iv.length);
        out.write(iv);
        out.write(cipherText);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * decrypt. Decrypts the blob given to the constructor.
     * 
     * @param password the password bytes.
     * @return the decrypted data.
     * @throws SCIProviderException if the password is wrong or the blob is damaged.
     */
    public byte[] decrypt(byte[] password) throws SCIProviderException {
        // Set only by the parsing constructor or by encrypt, so an encryptor that has encrypted
        // nothing fails here.
        if (cipherText == null) {
            throw new SCIProviderException("No encrypted blob to decrypt");
        }

        byte[] plain;

        try {
            // Uses the algorithm, IV, salt and iteration count read from the blob, not the current
            // defaults.
            Cipher cipher = Cipher.getInstance(cipherAlgorithm + "/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, deriveKey(password), new IvParameterSpec(iv));
            plain = cipher.doFinal(cipherText);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SCIProviderException("Decryption failed", e);
        }

        // Padding alone lets a wrong password through now and then; the inner MAGIC does not.
        if ((plain.length < 4) || (ByteBuffer.wrap(plain).getInt() != MAGIC)) {
            throw new SCIProviderException("Decryption failed");
        }
        // Drops the four MAGIC bytes, so 14 plain bytes give back the original 10.
        return Arrays.copyOfRange(plain, 4, plain.length);
    }

    /**
     * isEncryptedWithSha1.
     * 
     * @return true if the blob was made with the legacy SHA-1 key derivation.
     */
    public boolean isEncryptedWithSha1() {
        // Case is ignored; the same test picks the PBKDF2 function in deriveKey.
        return SCIDefs.ALG_SHA1.equalsIgnoreCase(hashAlgorithm);
    }

    /**
     * Derives the cipher key from the password bytes, each byte taken as one char.
     */
    private SecretKeySpec deriveKey(byte[] password) throws GeneralSecurityException {
        char[] chars = new char[password.length];

        for (int i = 0; i < password.length; i++) {
            // Each byte is masked to 0..255 and widened, so byte 0xE9 becomes char U+00E9; a
            // multi-byte password thus derives its key from its bytes, not its characters.
            chars[i] = (char) (password[i] & 0xff);
        }

        String prf = isEncryptedWithSha1() ? "PBKDF2WithHmacSHA1" : "PBKDF2WithHmacSHA256";
        // A 32-byte key when the cipher is AES, otherwise 24 bytes.
        int keyLength = SCIDefs.ALG_AES.equalsIgnoreCase(cipherAlgorithm) ? 32 : 24;
        // PBEKeySpec takes the length in bits, so 32 bytes is passed as 256.
        PBEKeySpec spec = new PBEKeySpec(chars, salt, iterationCount, keyLength * 8);
        byte[] key = SecretKeyFactory.getInstance(prf).generateSecret(spec).getEncoded();

        // Clears the spec's copy of the password chars once the key is made.
        spec.clearPassword();
        // The key is tagged with cipherAlgorithm so that Cipher.init accepts it for that cipher.
        return new SecretKeySpec(key, cipherAlgorithm);
    }
}
