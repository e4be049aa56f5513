package cd.security;

import cd.security.provider.SCIHash;
import cd.security.provider.SCIPBEWrapper;
import cd.security.provider.SCIProviderException;
import cd.security.provider.SCIUtil;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class WebRootPassMgr.
 */
public class WebRootPassMgr {

    /**
     * The Constant logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(WebRootPassMgr.class);

    /**
     * The Constant USER_PASS_ENCRYPTED_FILE.
     */
    public static String USER_PASS_ENCRYPTED_FILE = "SCCRootPass.enc";

    /**
     * The Constant USER_PASS_DIGEST_FILE.
     */
    public static String USER_PASS_DIGEST_FILE = "SCCRootPass.digest";

    /**
     * The Constant ROOT_KEY.
     */
    private static String ROOT_KEY = "ROOT_KEY_PLACEHOLDER";

    /**
     * Property callback, property accessed here
     */
    private PropertyCallback propertyCallback;

    /**
     * The root pass.
     */
    private byte[] rootPass = null;

    /**
     * Checks if is verified.
     */
    private boolean isVerified;

    /**
     * Creates a new WebRootPassMgr and verifies the root password.
     * 
     * @param propertyCallback the property callback
     * @return new instance of WebRootPassMgr
     */
    public static WebRootPassMgr getInstance(PropertyCallback propertyCallback) {
        // The callback must be set before verification, because verification reads both files
        // through it.
        WebRootPassMgr rootPassMgr = new WebRootPassMgr();
        rootPassMgr.setPropertyCallback(propertyCallback);
        // Fails with a RuntimeException before any file is read if CONFIG_DIR is unset.
        checkConfigDir();
        // A failed check surfaces as a RuntimeException whose message is only the key, e.g.
        // "CACL009E" on a digest mismatch.
        rootPassMgr.initializeRootPassForWeb();
        return rootPassMgr;
    }

    /**
     * Creates a new WebRootPassMgr without verification of the root password
     * 
     * @param propertyCallback the property callback
     * @return new instance of WebRootPassMgr
     */
    private static WebRootPassMgr getInstanceWithoutVerification(PropertyCallback propertyCallback) {
        WebRootPassMgr rootPassMgr = new WebRootPassMgr();
        rootPassMgr.setPropertyCallback(propertyCallback);
        checkConfigDir();
        return rootPassMgr;
    }

    /**
     * Overwrites both files in CONFIG_DIR (append false). ROOT_KEY is encrypted with itself as the
     * password. The raw bytes are written, and FileProperty encodes them on read to match the
     * decode in verifyRootPass.
     */
    public static void generatePasswordToFiles() throws Exception {
        checkConfigDir();
        WebRootPassMgr webRootPassMgr = getInstanceWithoutVerification(new FileProperty());
        byte[] rootPass = webRootPassMgr.encryptRootPass(ROOT_KEY.getBytes());

        File encFile = new File(System.getProperty("CONFIG_DIR"), USER_PASS_ENCRYPTED_FILE);
        File dencFile = new File(System.getProperty("CONFIG_DIR"), USER_PASS_DIGEST_FILE);
        FileUtils.writeByteArrayToFile(encFile, rootPass, false);
        // Digesting the decrypted value also proves the fresh blob decrypts. Passing false selects
        // SHA-256. The encrypted file is written first, so a failure here leaves it without a
        // matching digest file.
        String decrypted = webRootPassMgr.getRootPassDigest(webRootPassMgr.decryptRootPass(rootPass), false);
        FileUtils.writeByteArrayToFile(dencFile, decrypted.getBytes(), false);
    }

    /**
     * Sets the property callback.
     * 
     * @param propertyCallback the new property callback
     */
    private void setPropertyCallback(PropertyCallback propertyCallback) {
        this.propertyCallback = propertyCallback;
    }

    /**
     * Decrypt root pass.
     * 
     * @param encryptedRootPass the encrypted root pass
     * @return the byte[]
     * @throws Exception the exception
     */
    protected byte[] decryptRootPass(byte[] encryptedRootPass) throws Exception {
        // The same ROOT_KEY bytes are the password in encryptRootPass. Both use the platform
        // default charset, so files must be read under the charset they were written with.
        byte[] password = ROOT_KEY.getBytes();
        SCIPBEWrapper pbDecryptor = new SCIPBEWrapper(encryptedRootPass);
        byte[] decryptedRootPass = pbDecryptor.decrypt(password);
        return decryptedRootPass;
    }

    /**
     * Checks if is sha1 used.
     * 
     * @param encryptedRootPass the encrypted root pass
     * @return the boolean
     * @throws Exception the exception
     */
    protected boolean isSha1Used(byte[] encryptedRootPass) throws Exception {
        // The blob is parsed again only to learn which hash it was made with.
        SCIPBEWrapper pbDecryptor = new SCIPBEWrapper(encryptedRootPass);
        return pbDecryptor.isEncryptedWithSha1();
    }

    /**
     * Gets the root pass digest.
     * 
     * @param rootPass the root pass
     * @param isSha1Used whether SHA1 is used instead of SHA-256
     * @return the root pass digest
     * @throws SCIProviderException
     * @throws NoSuchAlgorithmException
     */
    protected String getRootPassDigest(byte[] rootPass, boolean isSha1Used) throws NoSuchAlgorithmException,
            SCIProviderException {
        // Returns the encoded hash text, which verifyRootPass compares with the digest file's
        // content.
        String rootPassDigest = null;

        if (isSha1Used) {
            rootPassDigest = SCIHash.sha1(rootPass);
        } else {
            rootPassDigest = SCIHash.sha2(rootPass);
        }
        return rootPassDigest;
    }

    /**
     * Initialize root pass for web.
     */
    protected void initializeRootPassForWeb() {
        try {
            verifyRootPass();
        } catch (Exception e) {
            // Only the key message is kept; the checked exception is not attached as the cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Encrypt root pass.
     * 
     * @param rootPass the root pass input
     * @return the byte[]
     * @throws Exception the exception
     */
    protected byte[] encryptRootPass(byte[] rootPass) throws Exception {
        SCIPBEWrapper pbEncryptor = new SCIPBEWrapper();
        byte[] password = ROOT_KEY.getBytes();
        byte[] encrypted = pbEncryptor.encrypt(password, rootPass);
        return encrypted;
    }

    /**
     * @throws RuntimeException if CONFIG_DIR is not set
     */
    private static void checkConfigDir() {
        if (null == System.getProperty("CONFIG_DIR")) {
            throw new RuntimeException("Please specify the CONFIG_DIR parameter...");
        }
    }

    /**
     * Gets the root pass.
     * 
     * @return the root pass
     * @throws CryptoException the crypto exception
     * @throws SCIProviderException
     * @throws IOException
     */
    protected byte[] getRootPass() throws CryptoException, IOException, SCIProviderException {
        // verifyRootPass either returns true or throws its own key, so a failed check surfaces
        // with that key.
        if (!isVerified) {
            if (!verifyRootPass()) {
                throw new CryptoException(CryptoException.CACL011E);
            }
        }

        // The decrypted root pass is cached for the life of this instance, and the file is read
        // again only on the first call.
        if (rootPass == null) {
            String rootPassEnc = propertyCallback.getStringValue(USER_PASS_ENCRYPTED_FILE);
            byte[] rootPassFromFile;

            try {
                // Any decode or decryption failure maps to CACL004E.
                rootPassFromFile = decryptRootPass(SCIUtil.decode(rootPassEnc));
            } catch (Exception e) {
                throw new CryptoException(CryptoException.CACL004E);
            }
            rootPass = rootPassFromFile;
        }

        return rootPass;
    }

    /**
     * Encrypt password. Uses the root pass as key. Passes it and the password to be encoded to
     * SCIPBEWrapper encrypt method. Base64 encoded the encrypted password and returns
     * 
     * @param textToBeEncrypted
     * @return encrypted password
     * @throws IOException
     * @throws SCIProviderException
     * @throws CryptoException
     */
    public String encryptPassword(String textToBeEncrypted) throws CryptoException, IOException, SCIProviderException {
        return encryptPassword(null, textToBeEncrypted);
    }

    /**
     * Encrypt password using salt with root pass. Uses a combination of root pass with salt as key.
     * Passes it and the password to be encoded to SCIPBEWrapper encrypt method. Base64 encoded the encrypted password and
     * returns
     * 
     * @param textToBeEncrypted
     * @param salt to add to root pass when encrypting
     * @return encrypted password
     * @exception CryptoException
     * @throws SCIProviderException
     * @throws IOException
     */
    public String encryptPassword(String salt, String textToBeEncrypted) throws CryptoException, IOException,
            SCIProviderException {
        // The key is the root pass, with the salt appended when one is given.
        byte[] password = getSaltToUse(salt);
        byte[] encrypted;

        try {
            SCIPBEWrapper pbEncryptor = new SCIPBEWrapper();
            // A null textToBeEncrypted fails inside this try and becomes CACL012E. The text is
            // turned into bytes in the default charset.
            encrypted = pbEncryptor.encrypt(password, textToBeEncrypted.getBytes());
        } catch (Exception e) {
            throw new CryptoException(CryptoException.CACL012E);
        }

        return SCIUtil.encode(encrypted);
    }

    /**
     * Gets the salt to use.
     * 
     * @param salt
     * @return Returns the salt string (if existing) with root pass
     * @throws SCIProviderException
     * @throws IOException
     * @throws CryptoException
     */
    private byte[] getSaltToUse(String salt) throws SCIProviderException, IOException, CryptoException {
        byte[] saltToUse; // get value as byte
        saltToUse = getRootPass();

        // A null, empty or all-blank salt is ignored, so encryptPassword(" ", x) uses the same key
        // as encryptPassword(x). A non-blank salt is appended untrimmed, e.g. root pass "abc" and
        // salt "42" give key "abc42". Encrypt and decrypt both build the key here, so they match.
        if (salt != null && salt.trim().length() > 0) {
            saltToUse = (new String(saltToUse) + salt).getBytes();
        }
        return saltToUse;
    }

    /**
     * Decrypt password. Decodes the Base-64 encoded encrypted password and decrypts it with the root pass
     * 
     * @param encryptedPass to be decoded
     * @return result of decrypt password
     * @throws CryptoException
     * @throws IOException
     * @throws SCIProviderException
     */
    public byte[] decryptPassword(String encryptedPass) throws CryptoException, SCIProviderException, IOException {
        return decryptPassword(null, encryptedPass);
    }

    /**
     * Decrypt password. Decodes the Base-64 encoded encrypted password and decrypts it with the root pass and salt
     * combination
     * 
     * @param salt
     * @param encryptedPass to be decoded
     * @return result of decrypt password
     * @throws CryptoException
     * @throws IOException
     * @throws SCIProviderException
     */
    public byte[] decryptPassword(String salt, String encryptedPass) throws SCIProviderException, IOException, CryptoException {
        // The key is built before the empty check, so root-pass verification runs, and may throw,
        // even for blank input.
        byte[] password = getSaltToUse(salt);
        byte[] decryptedPass = null;

        // A null or blank encryptedPass returns null rather than throwing.
        if ((encryptedPass != null) && !(encryptedPass.trim()).equals("")) {
            try {
                SCIPBEWrapper pbDecryptor = new SCIPBEWrapper(SCIUtil.decode(encryptedPass));
                decryptedPass = pbDecryptor.decrypt(password);
            } catch (Exception e) {
                throw new CryptoException(CryptoException.CACL014E);
            }

        }
        return decryptedPass;
    }

    /**
     * Always SHA-256 and independent of the root pass. A null input fails inside the try and
     * becomes CACL026E.
     */
    public String digest(String stringToDigest) throws CryptoException {
        try {
            return getRootPassDigest(stringToDigest.getBytes(), false);
        } catch (Exception e) {
            throw new CryptoException(CryptoException.CACL026E);
        }
    }

    /**
     * Verify root pass.
     *
     * @return true, if successful
     * @throws IOException
     * @throws CryptoException if the root pass cannot be verified
     * @throws SCIProviderException
     */
    protected boolean verifyRootPass() throws IOException, CryptoException, SCIProviderException {
        // The flag is reset first, so a failed re-check leaves the instance unverified and
        // getRootPass will verify again.
        isVerified = false;
        String rootPassEnc = propertyCallback.getStringValue(USER_PASS_ENCRYPTED_FILE);

        // FileProperty returns null when the encrypted file is absent.
        if (null == rootPassEnc) {
            throw new CryptoException(CryptoException.CACL002E);
        }

        String rootPassDigest = propertyCallback.getStringValue(USER_PASS_DIGEST_FILE);

        // A missing or empty digest file gives CACL007E.
        if ((null == rootPassDigest) || (0 == rootPassDigest.length())) {
            throw new CryptoException(CryptoException.CACL007E);
        } else {
            // Lies outside any try, so an SCIProviderException from decoding propagates unwrapped.
            byte[] encryptedRootPass = SCIUtil.decode(rootPassEnc);
            byte[] decryptedRootPass;

            try {
                decryptedRootPass = decryptRootPass(encryptedRootPass);
            } catch (Exception e) {
                throw new CryptoException(CryptoException.CACL004E);
            }

            boolean isSha1Used;

            try {
                // The hash choice is read from the blob, so files made with either SHA-1 or
                // SHA-256 can verify.
                isSha1Used = isSha1Used(encryptedRootPass);
            } catch (Exception e) {
                throw new CryptoException(CryptoException.CACL004E);
            }

            String decryptedRootPassHash;

            try {
                decryptedRootPassHash = getRootPassDigest(decryptedRootPass, isSha1Used);
            } catch (Exception e) {
                throw new CryptoException(CryptoException.CACL005E);
            }

            if ((null == decryptedRootPassHash) || decryptedRootPassHash.equals("")) {
                throw new CryptoException(CryptoException.CACL008E);
            } else {
                // An exact text comparison. The digest file is read without trimming, so a
                // trailing newline in it gives CACL009E.
                if (decryptedRootPassHash.equals(rootPassDigest)) {
                    isVerified = true;
                } else {
                    throw new CryptoException(CryptoException.CACL009E);
                }
            }
        }
        return isVerified;
    }
}
