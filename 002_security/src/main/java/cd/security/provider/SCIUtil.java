/*
 * Converts between bytes and text with the JDK Base64 codec, so that binary values such as digests
 * and encrypted blobs can be kept as text. Decoding turns the codec's unchecked failure into the
 * provider's checked exception.
 */
package cd.security.provider;

import java.util.Base64;

/**
 * SCIUtil class encodes byte arrays to Base64 text and decodes them back.
 */
public class SCIUtil {

    /**
     * encode. Encodes a byte array as single-line, padded Base64 text.
     * 
     * @param data byte array to encode.
     * @return Base64 encoded text.
     */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * decode. Decodes Base64 text to a byte array.
     * 
     * @param data Base64 encoded text.
     * @return decoded byte array.
     * @throws SCIProviderException if the text is null or not valid Base64.
     */
    public static byte[] decode(String data) throws SCIProviderException {
        // Null gets its own message, distinct from the message for malformed text.
        if (data == null) {
            throw new SCIProviderException("No data to decode");
        }

        // The basic decoder rejects characters outside the Base64 alphabet, such as the space and
        // '!' in the test input "not base64!", with IllegalArgumentException.
        try {
            return Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new SCIProviderException("Invalid Base64 data", e);
        }
    }
}
