package cd.security.provider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SCIHash class allows to sha1/sha2/md5 hash byte arrays and input streams.
 */
public class SCIHash {
    /**
     * The Constant Log.
     */
    private static final Logger logger = LoggerFactory.getLogger(SCIHash.class);

    /**
     * sha2. Hashes a byte-array using SHA-256 algorithm.
     * 
     * @param input byte array to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if SHA-256 Algorithm not found.
     * @throws SCIProviderException
     */
    public static String sha2(byte[] input) throws NoSuchAlgorithmException, SCIProviderException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");

        md.reset();
        md.update(input);

        // SHA-256 yields 32 bytes, which are returned in encoded form. WebRootPassMgr compares
        // this text with the stored digest.
        return SCIUtil.encode(md.digest());
    }

    /**
     * sha1. Hashes a byte-array using SHA algorithm.
     * 
     * @param input byte array to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if SHA Algorithm not found.
     * @throws SCIProviderException
     */
    public static String sha1(byte[] input) throws NoSuchAlgorithmException, SCIProviderException {
        // "SHA" is the JCA name for SHA-1, which yields a 20-byte digest.
        MessageDigest md = MessageDigest.getInstance("SHA");

        md.reset();
        md.update(input);

        return SCIUtil.encode(md.digest());
    }

    /**
     * sha1. Hashes an InputStream using SHA algorithm.
     * 
     * @param is input stream to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if SHA Algorithm not found.
     * @throws IOException if IO error
     * @throws SCIProviderException
     */
    public static String sha1(InputStream is) throws NoSuchAlgorithmException, IOException, SCIProviderException {
        MessageDigest md = MessageDigest.getInstance("SHA");

        md.reset();

        // Reads in 1024-byte chunks until end of stream. Only byteRead bytes are hashed, because
        // the last read may be short. The stream is consumed but left open for the caller to
        // close.
        byte[] buffer = new byte[1024];
        int byteRead = -1;

        while ((byteRead = is.read(buffer, 0, 1024)) != -1) {
            md.update(buffer, 0, byteRead);
        }

        return SCIUtil.encode(md.digest());
    }

    /**
     * sha2. Hashes an InputStream using SHA-256 algorithm.
     * 
     * @param is input stream to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if SHA-256 Algorithm not found.
     * @throws IOException if IO error
     * @throws SCIProviderException
     */
    public static String sha2(InputStream is) throws NoSuchAlgorithmException, IOException, SCIProviderException {
        // Same chunked loop as sha1(InputStream), with a 32-byte SHA-256 result.
        MessageDigest md = MessageDigest.getInstance("SHA-256");

        md.reset();

        byte[] buffer = new byte[1024];
        int byteRead = -1;

        while ((byteRead = is.read(buffer, 0, 1024)) != -1) {
            md.update(buffer, 0, byteRead);
        }

        return SCIUtil.encode(md.digest());
    }

    /**
     * md5. Hashes an InputStream using MD5 algorithm.
     * 
     * @param is InputStream to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if MD5 Algorithm not found.
     * @throws IOException if IO error
     * @throws SCIProviderException
     */
    public static String md5(InputStream is) throws NoSuchAlgorithmException, IOException, SCIProviderException {
        // MD5 yields a 16-byte digest. The stream is read to its end and left open.
        MessageDigest md = MessageDigest.getInstance("MD5");

        md.reset();

        byte[] buffer = new byte[1024];
        int byteRead = -1;

        while ((byteRead = is.read(buffer, 0, 1024)) != -1) {
            md.update(buffer, 0, byteRead);
        }

        return SCIUtil.encode(md.digest());
    }

    /**
     * md5. Hashes a byte-array using MD5 algorithm.
     * 
     * @param input byte array to hash.
     * @return Base64 encoded hashed byte array.
     * @throws NoSuchAlgorithmException if MD5 Algorithm not found.
     * @throws SCIProviderException
     */
    public static String md5(byte[] input) throws NoSuchAlgorithmException, SCIProviderException {
        // Hashes the whole array in one update; the result is encoded like the other methods.
        MessageDigest md = MessageDigest.getInstance("MD5");

        md.reset();
        md.update(input);

        return SCIUtil.encode(md.digest());
    }

    /**
     * Main. to test some functionality.
     * 
     * @param args arguments for main.
     */
    public static void main(String[] args) {
        // Checks only that hashing the same input twice gives equal results, not that the results
        // match known values. Output goes to the debug log, so nothing shows unless debug logging
        // is on.
        String original = "test string";
        String longerOriginal = "long long long long long original test string";
        String hash1;
        String hash2;

        try {
            logger.debug("\nTest1: byte array hashing with SHA1:" + " input :" + original);
            hash1 = SCIHash.sha1(original.getBytes());
            hash2 = SCIHash.sha1(original.getBytes());

            if (hash1.equals(hash2)) {
                logger.debug("SHA1 hashing passed!");
            } else {
                logger.debug("SHA1 hashing failed!");
            }

            logger.debug("\nTest2: byte array hashing with MD5:" + " input :" + original);
            hash1 = SCIHash.md5(original.getBytes());
            hash2 = SCIHash.md5(original.getBytes());

            if (hash1.equals(hash2)) {
                logger.debug("MD5 hashing passed!");
            } else {
                logger.debug("MD5 hashing failed!");
            }

            logger.debug("\nTest3: input stream hashing with SHA1:" + " input :" + longerOriginal);

            // Two streams are needed because each hash call reads its stream to the end.
            ByteArrayInputStream bs1 = new ByteArrayInputStream(longerOriginal.getBytes());
            ByteArrayInputStream bs2 = new ByteArrayInputStream(longerOriginal.getBytes());

            hash1 = SCIHash.sha1(bs1);
            hash2 = SCIHash.sha1(bs2);

            if (hash1.equals(hash2)) {
                logger.debug("SHA1 hashing passed!");
            } else {
                logger.debug("SHA1 hashing failed!");
            }

            logger.debug("\nTest4: input stream hashing with MD5:" + " input :" + longerOriginal);
            // New streams are needed because Test3 consumed the previous ones.
            bs1 = new ByteArrayInputStream(longerOriginal.getBytes());
            bs2 = new ByteArrayInputStream(longerOriginal.getBytes());
            hash1 = SCIHash.md5(bs1);
            hash2 = SCIHash.md5(bs2);

            if (hash1.equals(hash2)) {
                logger.debug("MD5 hashing passed!");
            } else {
                logger.debug("MD5 hashing failed!");
            }
        } catch (Exception e) {
            // Failures are only logged, so main always returns normally.
            logger.debug("Test failed with exception message: " + e.getMessage(), e);
        }
    }
}
